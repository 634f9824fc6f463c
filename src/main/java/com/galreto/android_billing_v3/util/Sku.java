/*
 * Carries one product's store details to the native engine, which reads the public fields by name
 * over JNI. The price stays the store's display string, such as $0.99 in the tests' catalogue, and
 * is never a number.
 */
package com.galreto.android_billing_v3.util;

/**
 * A product's details as the engine reads them (over JNI, by field).
 */
public class Sku {
    public String sku;
    public String title;
    public String description;
    public String price;

    public void SetSku(String sku) {
        this.sku = sku;
    }

    public void SetTitle(String title) {
        this.title = title;
    }

    public void SetDescription(String description) {
        this.description = description;
    }

    public void SetPrice(String price) {
        this.price = price;
    }

    @Override
    public String toString() {
        return "Sku{sku=" + sku + ", title=" + title + ", description=" + description
                + ", price=" + price + "}";
    }
}
