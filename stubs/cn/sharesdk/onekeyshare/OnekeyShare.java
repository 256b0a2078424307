/*
 * Stand-in for ShareSDK's OnekeyShare (one-tap share panel), which has no served package.
 * Written from CommonGoodsDetailActivity and CommonGoodsDetailOldActivity: it collects the share content and, on
 * show(), hands the title, text and link to the system share sheet (Intent.ACTION_SEND) instead of ShareSDK's panel.
 */
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class OnekeyShare {

	private String title;
	private String titleUrl;
	private String text;
	private String imagePath;
	private String imageUrl;
	private String url;
	private String comment;
	private String site;
	private String siteUrl;
	private boolean ssoDisabled;

	public void disableSSOWhenAuthorize() {
		ssoDisabled = true;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	/** Opens the system share sheet with the title, the text and the link. */
	public void show(Context context) {
		StringBuilder body = new StringBuilder();
		append(body, text);
		append(body, url != null && url.length() > 0 ? url : titleUrl);
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		if (title != null) {
			send.putExtra(Intent.EXTRA_SUBJECT, title);
		}
		send.putExtra(Intent.EXTRA_TEXT, body.toString());
		Intent chooser = Intent.createChooser(send, title);
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}

	private static void append(StringBuilder body, String part) {
		if (part == null || part.length() == 0) {
			return;
		}
		if (body.length() > 0) {
			body.append('\n');
		}
		body.append(part);
	}
}
