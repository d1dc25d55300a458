/*
 * Signs strings through an SmCryptoProvider implementation that is loaded by class name when this
 * class is initialised. If loading or instantiation fails, the exception is printed and cryptoImpl
 * stays null.
 */
package com.meltara.plugin.signin.util;

import android.util.Log;

import com.meldenix.a.CryptoException;
import com.meldenix.a.SmCryptoProvider;

public class SmSigner {

    public static SmCryptoProvider cryptoImpl;
    static{
        try{
            cryptoImpl=(SmCryptoProvider) Class.forName("com.meldenix.a.d").newInstance();
            System.out.println(cryptoImpl.getInfo());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch(CryptoException e) {
            System.out.println(e.getErrorCode()+","+e.getErrorMessage());
        }
    }


    /**
     * The string's bytes in the platform default charset are signed with the given key material,
     * and the signature is passed through ByteCodec.encode. A CryptoException is logged and yields
     * null.
     */
    public static String sign(byte[] keypair, String signData) {
        String signResult = null;
        try {
            byte[] sign = cryptoImpl.sm2SignWithSm3(keypair, signData.getBytes());
            Log.e("KeYouTest", "CMBSM2SignWithSM3 SUCC. len:" + sign.length);
            signResult = ByteCodec.encode(sign);
        } catch (CryptoException ex) {
            Log.e("KeYouTest", "CMBSM2SignWithSM3 ERROR(正常案例，应该成功)" + ex.getErrorCode() + ex.getMessage());
        }
        return signResult;
    }
}
