/*
 * Computes a fingerprint of the app's own signing certificate. The constructor reads the first
 * signature from the package info and parses it as an X.509 certificate. It then stores the SHA-1
 * digest of the certificate's encoding as colon-separated uppercase hex. getSignatureHash returns
 * HashUtils.sha256 of that stored string, so the result changes only when the signing certificate
 * does. Failures along the way are logged; the stored value becomes an empty string, or null when
 * the digest step fails.
 */
package com.lantavo.intlapp.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * 获取app签名
 */
public class SignatureHelper {
    /**
     * Set once in the constructor: empty when the package info, certificate factory or certificate
     * is unavailable, null when digesting fails.
     */
    private String sha1Signature = null;

    private String lastSignature = null;
    private Context context;

    public SignatureHelper(Context context) {
        this.context = context;
        this.sha1Signature = readSha1Signature();
    }

    /**
     * Integer.toHexString sign-extends negative bytes, so byte 0xAB (-85) gives ffffffab and only
     * its last two digits are kept, while 0x0A gives a and is padded; e.g. {0x0A, 0xAB} becomes
     * 0A:AB.
     */
    private String bytesToHex(byte[] hash) {
        StringBuilder buf = new StringBuilder(hash.length * 2);
        for (int i = 0; i < hash.length; ++i) {
            String h = Integer.toHexString((int) hash[i]);
            int l = h.length();
            if (l == 1) h = "0" + h;
            if (l > 2) h = h.substring(l - 2, l);
            buf.append(h.toUpperCase());
            if (i < (hash.length - 1)) buf.append(':');
        }
        return buf.toString();
    }

    private String readSha1Signature() {
        String result = null;
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        int flags = PackageManager.GET_SIGNATURES;
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            TaggedLogger.logForObject(this, e.getMessage());
        }
        if (packageInfo == null) {
            return "";
        }
        Signature[] signatures = packageInfo.signatures;
        // Only the first signature in the array is used.
        byte[] cert = signatures[0].toByteArray();
        InputStream input = new ByteArrayInputStream(cert);
        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance("X509");
        } catch (Exception e) {
            TaggedLogger.logForObject(this, e.getMessage());
        }
        if (cf == null) {
            return "";
        }
        X509Certificate c = null;
        try {
            c = (X509Certificate) cf.generateCertificate(input);
        } catch (CertificateException e) {
            TaggedLogger.logForObject(this, e.getMessage());
        }
        if (c == null) {
            return "";
        }
        try {
            // Hashes the certificate's DER encoding, giving the usual SHA-1 certificate
            // fingerprint.
            result = bytesToHex(MessageDigest.getInstance("SHA1").digest(c.getEncoded()));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateEncodingException e) {
            TaggedLogger.logForObject(this, e.getMessage());
        }
        return result;
    }

    public String getSignatureHash() {
        return HashUtils.sha256(sha1Signature);
    }
}
