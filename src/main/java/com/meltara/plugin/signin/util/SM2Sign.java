/*
 * Encrypts UTF-8 text under a server SM2 public key in a single static call. It builds the domain
 * parameters, decodes the key's curve point and runs BouncyCastle's SM2Engine with fresh
 * randomness, then returns hex through HexCodec.
 */
package com.meltara.plugin.signin.util;

import com.meldenix.crypto.util.HexCodec;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.math.ec.ECPoint;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

/**
 * SM2 public-key encryption (curve sm2p256v1, SM3 digest) of text sent to the server.
 */
public class SM2Sign {

    /**
     * @param publicKey the server's SM2 public key, DER SubjectPublicKeyInfo (the body of its PEM)
     * @param data      the plain text, encrypted as UTF-8
     * @return the cipher text C1C2C3 as upper-case hex
     */
    public static String CMBSM2Encrypt(byte[] publicKey, String data)
            throws InvalidCipherTextException, UnsupportedEncodingException {
        // The curve, base point G, order N and cofactor H of sm2p256v1 together form the domain
        // that the engine and the public key must share.
        X9ECParameters curve = GMNamedCurves.getByName("sm2p256v1");
        ECDomainParameters domain = new ECDomainParameters(curve.getCurve(), curve.getG(), curve.getN(), curve.getH());
        // The argument must be a DER SubjectPublicKeyInfo; its bit-string payload is the encoded
        // EC point, and decodePoint throws if that point is not on the curve.
        byte[] encodedPoint = SubjectPublicKeyInfo.getInstance(publicKey).getPublicKeyData().getBytes();
        ECPoint point = curve.getCurve().decodePoint(encodedPoint);

        SM2Engine engine = new SM2Engine();
        // true selects encryption. The SecureRandom supplies a new ephemeral key on each call, so
        // encrypting the same text twice gives different cipher texts.
        engine.init(true, new ParametersWithRandom(new ECPublicKeyParameters(point, domain), new SecureRandom()));
        // UTF-8 is always available in Java, so the declared UnsupportedEncodingException does not
        // occur in practice.
        byte[] plain = data.getBytes("UTF-8");
        return HexCodec.toHex(engine.processBlock(plain, 0, plain.length));
    }
}
