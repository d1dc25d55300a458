package com.meldenix.gold.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

public final class AppStoreLauncher{

    /**
     * Package name of the market app that openMarket looks for and then targets with setPackage.
     */
    private final String marketPackage;

    public AppStoreLauncher() {
        this.marketPackage = "com.tencent.android.qqdownloader";
    }

    public final boolean openMarket(Context ctx) {
        String packageName = "com.meldenix.gold";
        return this.isPackageInstalled(ctx, this.marketPackage) ? this.openMarketDetail(ctx, packageName, this.marketPackage) : this.openWebDetail(ctx, packageName);
    }

    /**
     * Scans every installed package in turn; a null list from the package manager counts as not
     * installed.
     */
    private boolean isPackageInstalled(Context ctx, String targetPackage) {
        List<PackageInfo> packages = ctx.getPackageManager().getInstalledPackages(0);
        if(packages == null) {
            return false;
        } else {
            Iterator<PackageInfo> iterator = packages.iterator();
            while(iterator.hasNext()) {
                PackageInfo aPackage = iterator.next();
                if(TextUtils.equals(aPackage.packageName, targetPackage)) {
                    return true;
                }
            }
            return false;
        }
    }

    private boolean openMarketDetail(Context ctx, String packageName, String targetMarketPackage) {
        String market = "market://details?id=";

        try {
            Uri uri = Uri.parse(market + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if(!TextUtils.isEmpty(targetMarketPackage)) {
                intent.setPackage(targetMarketPackage);
            }

            // FLAG_ACTIVITY_NEW_TASK is needed when ctx is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
            return true;
        } catch (final Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    private boolean openWebDetail(Context ctx, String packageName) {
        String url = "http://sj.qq.com/myapp/detail.htm?apkName=" + packageName;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

        try {
            ctx.startActivity(intent);
            return true;
        } catch (final Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
