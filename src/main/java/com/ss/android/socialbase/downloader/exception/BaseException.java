/*
 * Defines the engine's checked exception: an integer error code, a message and optional extra
 * text. It is written to and read from a Parcel in the fixed order code, message, extra.
 * getMessage returns the stored errorMessage, not Throwable's own message.
 */
package com.ss.android.socialbase.downloader.exception;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Error of the download engine: an error code (1000 and up) with a message. Crosses process
 * boundaries as a Parcelable.
 */
public class BaseException extends Exception implements Parcelable {
    /**
     * Parcelable requires this static CREATOR; it rebuilds instances through the Parcel
     * constructor.
     */
    public static final Creator<BaseException> CREATOR = new Creator<BaseException>() {
        @Override
        public BaseException createFromParcel(Parcel in) {
            return new BaseException(in);
        }

        @Override
        public BaseException[] newArray(int size) {
            return new BaseException[size];
        }
    };

    private int errorCode;
    private String errorMessage;
    private String extraInfo;

    public BaseException() {
    }

    public BaseException(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public BaseException(int errorCode, Throwable throwable) {
        // The message is the cause's message passed through String.valueOf, so a null message
        // becomes the text "null". A null throwable gives an empty message and no cause.
        this(errorCode, throwable == null ? "" : String.valueOf(throwable.getMessage()));
        if (throwable != null) {
            initCause(throwable);
        }
    }

    /**
     * Reads in the same order writeToParcel writes. The cause and stack trace are not carried
     * across, and the superclass message stays null.
     */
    protected BaseException(Parcel in) {
        this.errorCode = in.readInt();
        this.errorMessage = in.readString();
        this.extraInfo = in.readString();
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * Overridden so setErrorMessage also changes what getMessage returns.
     */
    @Override
    public String getMessage() {
        return errorMessage;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errorCode);
        dest.writeString(errorMessage);
        dest.writeString(extraInfo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "BaseException{errorCode=" + errorCode + ", errorMessage='" + errorMessage + "'}";
    }
}
