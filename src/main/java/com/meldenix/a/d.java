/*
 * Signs data with an SM2 private key using BouncyCastle. The key bytes are parsed first and the
 * data is signed second, and each stage maps any failure to its own CryptoException code.
 */
package com.meldenix.a;

import org.bouncycastle.crypto.params.AsymmetricKeyParameter;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.crypto.util.PrivateKeyFactory;

import java.security.SecureRandom;

/**
 * SmCryptoProvider 的实现。类名固定为 d：SmSigner 用 Class.forName("com.meldenix.a.d") 创建它。
 */
public class d implements SmCryptoProvider {

    public static final int ERROR_KEY = 1001;
    public static final int ERROR_SIGN = 1002;

    public d() {
    }

    @Override
    public String getInfo() throws CryptoException {
        return "SmCryptoProvider SM2/SM3";
    }

    @Override
    public byte[] sm2SignWithSm3(byte[] keypair, byte[] data) throws CryptoException {
        ECPrivateKeyParameters privateKey;
        try {
            // Bytes that don't parse, or that parse to a non-EC key so the cast throws, both end
            // as ERROR_KEY.
            AsymmetricKeyParameter key = PrivateKeyFactory.createKey(keypair);
            privateKey = (ECPrivateKeyParameters) key;
        } catch (Exception e) {
            throw new CryptoException(ERROR_KEY, "invalid SM2 key: " + e.getMessage());
        }
        try {
            // SM2Signer hashes Z(A) and the data with SM3, using the default user id.
            SM2Signer signer = new SM2Signer();
            // A fresh SecureRandom supplies the random value for each signature, so signing the
            // same data twice gives two different signatures that both verify.
            signer.init(true, new ParametersWithRandom(privateKey, new SecureRandom()));
            // Null data throws here and is reported as ERROR_SIGN.
            signer.update(data, 0, data.length);
            return signer.generateSignature();
        } catch (Exception e) {
            throw new CryptoException(ERROR_SIGN, "SM2 sign failed: " + e.getMessage());
        }
    }
}
