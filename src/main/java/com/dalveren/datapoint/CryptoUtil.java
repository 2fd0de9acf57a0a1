package com.dalveren.datapoint;

import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

public final class CryptoUtil {

    public static final SecureRandom secureRandom = new SecureRandom();
    private static final byte[] keyDerivationIV = "0000000000000000".getBytes();

    public static SecretKey secretKey;
    public static Cipher encryptCipher;
    public static Cipher decryptCipher;

    public static PublicKey loadPublicKey() throws IOException, InvalidKeySpecException, NoSuchAlgorithmException {
        // The embedded newlines are stripped by Base64Util.decode before its length check.
        String publicKeyBase64 = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCsLUQ7epavzOIV23PDQYffX//p\n" +
                "8kN7NVoKww/HgJgeUnn8TE4pUsOl5NPdKZvnZwFPqw1Q3kAc/nrm1rg5+0efPXu2\n" +
                "xCs6O7gaVdNXx+Ct/6+P4BxstrUi1Y5pI5Rcx+1bdHdAMuyohBNLfInMtknoqo25\n" +
                "SPX3LizS23HsbDt9JQIDAQAB";
        byte[] bytes = Base64Util.decode(publicKeyBase64.toCharArray());
        // If decoding returned null, this constructor throws NullPointerException.
        KeySpec keySpec = new X509EncodedKeySpec(bytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        // The bytes are read as an X.509 SubjectPublicKeyInfo structure and built into an RSA
        // public key.
        return keyFactory.generatePublic(keySpec);
    }

}
