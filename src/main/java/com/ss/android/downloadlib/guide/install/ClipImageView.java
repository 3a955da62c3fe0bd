package com.ss.android.downloadlib.guide.install;

public class ClipImageView {
}
