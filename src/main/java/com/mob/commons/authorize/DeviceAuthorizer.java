/*
 * Registers a product with MobProductCollector, then authorizes through a new AuthorizeTask. The
 * first overload wraps the package-local MobProduct in a delegating com.mob.commons.MobProduct.
 */
package com.mob.commons.authorize;

import android.content.Context;

import com.mob.commons.CommonsConfig;
import com.mob.commons.MobProductCollector;

public final class DeviceAuthorizer {

    public static String authorize(Context android, final MobProduct product) {
        // The anonymous adapter reads each value from product on every call instead of storing it,
        // so nothing is captured beyond the product reference.
        return authorize(android, new com.mob.commons.MobProduct() {

            @Override
            public int getSdkver() {
                return product.getSdkver();
            }

            @Override
            public String getProductTag() {
                return product.getProductTag();
            }

            @Override
            public String getProductAppkey() {
                return product.getProductAppkey();
            }

        });
    }

    public static synchronized String authorize(Context android,
                                                com.mob.commons.MobProduct product) {
        // Registration comes before the check below, so it runs on every call, whether product is
        // null or not.
        MobProductCollector.registerProduct(product);
        AuthorizeTask task = new AuthorizeTask();
        // Product-specific authorization happens only when a product is given and CommonsConfig
        // allows it. Otherwise the one-argument task.authorize is used.
        if (product != null && CommonsConfig.canAuthorizeProduct(android)) {
            return task.authorize(android, product);
        } else {
            return task.authorize(android);
        }
    }

}
