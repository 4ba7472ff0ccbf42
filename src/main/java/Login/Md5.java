/*
 * Hashes the UTF-8 bytes of a plain-text password with MD5 and writes the 16-byte digest as 32
 * lower-case hex characters. The digest is computed only when first needed.
 */
package Login;

import java.security.MessageDigest;

/*
 * MD5 digest of a password, as pos_users.passwd holds it (lower-case hex)
 */
public class Md5 {

    private String _strPlain;
    private byte[] _digest;

    public Md5(String prm_strPlain) {
        _strPlain = prm_strPlain;
    }

    public byte[] getDigest() throws Exception {
        _digest = MessageDigest.getInstance("MD5").digest(_strPlain.getBytes("UTF-8"));
        return _digest;
    }

    public String getStringDigest() throws Exception {
        if (_digest == null) {
            getDigest();
        }
        StringBuilder m_sb = new StringBuilder();
        for (byte b : _digest) {
            // Masking with 0xff maps negative bytes to 0 to 255, so each byte prints as exactly
            // two digits; -1 becomes "ff".
            m_sb.append(String.format("%02x", b & 0xff));
        }
        return m_sb.toString();
    }
}
