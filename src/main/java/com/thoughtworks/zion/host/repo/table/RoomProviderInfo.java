/*
 * Unlike the other component rows, it also keeps the authority as its own string, beside the
 * provider's raw bytes.
 */
package com.thoughtworks.zion.host.repo.table;

/**
 * Row of table provider_info: one provider of a plugin, with its authority and its marshalled
 * ProviderInfo.
 */
public class RoomProviderInfo {
    public int id;

    public String pluginPackageName;

    public String name;

    public String authority;

    public byte[] providerInfo;
}
