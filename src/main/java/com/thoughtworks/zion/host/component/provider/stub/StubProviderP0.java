/*
 * Adds nothing to StubProviderBase, so its behaviour is entirely inherited.
 */
package com.thoughtworks.zion.host.component.provider.stub;

import com.thoughtworks.zion.host.component.provider.StubProviderBase;

public class StubProviderP0 extends StubProviderBase {
}
