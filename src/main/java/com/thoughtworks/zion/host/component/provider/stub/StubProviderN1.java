/*
 * Declares no members of its own; all behaviour comes from StubProviderBase.
 */
package com.thoughtworks.zion.host.component.provider.stub;

import com.thoughtworks.zion.host.component.provider.StubProviderBase;

public class StubProviderN1 extends StubProviderBase {
}
