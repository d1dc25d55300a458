package com.meldenix.a;

/**
 * 国密算法组件：SM2 签名（SM3 摘要）。实现类由 SmSigner 按类名 com.meldenix.a.d 反射加载。
 */
public interface SmCryptoProvider {

    /**
     * 组件说明（名称与版本）
     */
    String getInfo() throws CryptoException;

    /**
     * 用 keypair（DER 编码的 SM2 私钥，PKCS#8）对 data 做 SM3 摘要的 SM2 签名，返回 DER 编码的 (r, s)。
     */
    byte[] sm2SignWithSm3(byte[] keypair, byte[] data) throws CryptoException;
}
