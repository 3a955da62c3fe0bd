/*
 * Holds a product card's type, title, description, image URL, button text, mode and duration. Each
 * is set through a setter that returns this, so a card can be built in one chained expression.
 */
package com.bytedance.sdk.openadsdk.core.config;

/**
 * A product card shown with the ad.
 */
public class ItemCardInfo {
    /**
     * Until set, the card type reads 0 and the texts read null; the getters return null rather
     * than an empty string for an unset text.
     */
    private int cardType;
    private String cardTitle;
    private String description;
    private String imageUrl;
    private String buttonText;
    /**
     * Mode and duration are plain ints stored without any check, and both read 0 when unset.
     */
    private int mode;
    private int duration;

    public int getCardType() {
        return cardType;
    }

    public ItemCardInfo setCardType(int cardType) {
        this.cardType = cardType;
        return this;
    }

    public String getCardTitle() {
        return cardTitle;
    }

    public ItemCardInfo setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public ItemCardInfo setDescription(String description) {
        this.description = description;
        return this;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ItemCardInfo setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public String getButtonText() {
        return buttonText;
    }

    public ItemCardInfo setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    public int getMode() {
        return mode;
    }

    public ItemCardInfo setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public int getDuration() {
        return duration;
    }

    public ItemCardInfo setDuration(int duration) {
        this.duration = duration;
        return this;
    }
}
