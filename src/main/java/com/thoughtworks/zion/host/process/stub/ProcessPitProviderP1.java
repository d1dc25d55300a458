/*
 * Empty ProcessPitProviderBase subclass; all of its behaviour comes from the base class.
 */
package com.thoughtworks.zion.host.process.stub;

public class ProcessPitProviderP1 extends ProcessPitProviderBase {
}
