/*
 * Holds a plugin's package name, alias, version, file path, type and signatures, and moves them
 * between processes as a Parcelable. The Parcel constructor reads fields in the same order that
 * writeToParcel writes them. Only path and type can change after construction.
 */
package com.thoughtworks.zion.host.plugin.server.model;

import android.content.pm.Signature;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Plugin extend information
 */
public class PluginInfo implements Parcelable, Cloneable {

	/**
	 * The default type is 0, which matches neither constant.
	 */
	public final static int TYPE_EXTRACTED = 11;
	public final static int TYPE_NOT_INSTALL = 10;

	public final static Creator<PluginInfo> CREATOR = new Creator<PluginInfo>() {
		public PluginInfo createFromParcel(Parcel source) {
			return new PluginInfo(source);
		}

		public PluginInfo[] newArray(int size) {
			return new PluginInfo[size];
		}
	};

	/**
	 * With the no-argument constructor, package name, alias and path default to empty strings,
	 * while versionName and signatures default to null.
	 */
	private String packageName = "";
	private String alias = "";
	private String versionName;
	private int versionCode;
	private String path = "";
	private int type = 0;
	private Signature[] signatures;

	public PluginInfo() {

	}

	/**
	 * Reads follow writeToParcel's order: package name, alias, version name, version code, path,
	 * type, then the signature array.
	 */
	protected PluginInfo(Parcel source) {
		this.packageName = source.readString();
		this.alias = source.readString();
		this.versionName = source.readString();
		this.versionCode = source.readInt();
		this.path = source.readString();
		this.type = source.readInt();
		// A null signature array written by writeTypedArray comes back as null here.
		this.signatures = source.createTypedArray(Signature.CREATOR);
	}

	/**
	 * The signatures array is stored as passed, so later changes the caller makes to it show up
	 * here.
	 */
	public PluginInfo(String packageName, String alias, String versionName, int versionCode, String path, int type, Signature[] signatures) {
		this.packageName = packageName;
		this.alias = alias;
		this.versionName = versionName;
		this.versionCode = versionCode;
		this.path = path;
		this.type = type;
		this.signatures = signatures;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(packageName);
		dest.writeString(alias);
		dest.writeString(versionName);
		dest.writeInt(versionCode);
		dest.writeString(path);
		dest.writeInt(type);
		// must match createTypedArray in the Parcel constructor
		dest.writeTypedArray(signatures, flags);
	}

	/**
	 * Returns the same value as getPackageName.
	 */
	public String getName() {
		return packageName;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getAlias() {
		return alias;
	}

	public String getVersionName() {
		return versionName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	/**
	 * Returns the held array itself.
	 */
	public Signature[] getSignatures() {
		return signatures;
	}
}
