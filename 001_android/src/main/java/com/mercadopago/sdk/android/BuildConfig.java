package com.mercadopago.sdk.android;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
	public final static boolean DEBUG = false;
	public final static String LIBRARY_PACKAGE_NAME = "com.mercadopago.sdk.android";
	public final static String BUILD_TYPE = "release";
	public final static String SdkVersion = "0.0.2";
}
