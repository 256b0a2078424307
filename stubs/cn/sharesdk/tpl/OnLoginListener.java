/*
 * Stand-in for the ShareSDK login template's OnLoginListener, which has no served package.
 * LoginActivity only keeps one in a field and calls nothing on it, so the stand-in declares no callbacks.
 */
package cn.sharesdk.tpl;

public interface OnLoginListener {
}
