/*
 * Immutable pair built from a bid_price row by BidPriceDao; the price stays a string, as its
 * column is TEXT.
 */
package com.mbridge.msdk.foundation.entity;

/**
 * A stored bid: its price and its state.
 */
public class BidPrice {
    private final String price;
    private final int state;

    public BidPrice(String price, int state) {
        this.price = price;
        this.state = state;
    }

    public String getPrice() {
        return price;
    }

    public int getState() {
        return state;
    }
}
