/*
 * Test stand-in for the device's "AndroidKeyStore" security provider, which Robolectric lacks: the
 * key store holds nothing and the AES key generator makes plain in-memory keys. Robolectric's
 * fingerprint shadow stands in for the reader that unlocks them.
 */
package com.meltara.plugin.signin;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Registered under the name "AndroidKeyStore" and maps the service keys "KeyStore.AndroidKeyStore"
 * and "KeyGenerator.AES" to class names, which the JCA loads by reflection; that is why Store and
 * Generator are public static classes with no-argument constructors.
 */
public final class DeviceKeyStore extends Provider {

    /**
     * Private, so instances come only from install.
     */
    private DeviceKeyStore() {
        super("AndroidKeyStore", 1.0, "device key store stand-in");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", Generator.class.getName());
    }

    public static void install() {
        // Security providers are JVM-wide and outlive a single test, so the name check keeps
        // repeated calls from adding a second provider.
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new DeviceKeyStore());
        }
    }

    public static final class Generator extends KeyGeneratorSpi {
        /**
         * Every init form ignores its arguments, so the key size and spec the caller asks for
         * never change the key that is made.
         */
        @Override protected void engineInit(SecureRandom random) { }
        @Override protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) { }
        @Override protected void engineInit(int keysize, SecureRandom random) { }

        @Override protected SecretKey engineGenerateKey() {
            // Always 16 random bytes, a 128-bit AES key, held only in memory; nothing is written
            // to Store.
            byte[] key = new byte[16];
            new SecureRandom().nextBytes(key);
            return new SecretKeySpec(key, "AES");
        }
    }

    /**
     * Keeps nothing: lookups return null, false or zero, writes are dropped and load or store
     * accept any stream, so a key generated earlier is never found by its alias.
     */
    public static final class Store extends KeyStoreSpi {
        @Override public Key engineGetKey(String alias, char[] password) { return null; }
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Certificate engineGetCertificate(String alias) { return null; }
        @Override public Date engineGetCreationDate(String alias) { return null; }
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { }
        @Override public void engineDeleteEntry(String alias) { }
        @Override public Enumeration<String> engineAliases() { return Collections.emptyEnumeration(); }
        @Override public boolean engineContainsAlias(String alias) { return false; }
        @Override public int engineSize() { return 0; }
        @Override public boolean engineIsKeyEntry(String alias) { return false; }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        @Override public void engineStore(OutputStream stream, char[] password) { }
        @Override public void engineLoad(InputStream stream, char[] password) { }
    }
}
