/*
 * Turns strings and streams into hex digests (MD5, SHA-1 or SHA-256 via Commons Codec) and CRC32
 * or Adler32 checksums, and also makes ROT13 text, random digit strings and random colors. Each
 * method that does work first passes its arguments to UFormat.checkEmptyParam, so null or blank
 * input ends in an Exception before anything is computed. The by-name lookups resolve enum
 * constants for the other methods, and each getCheckCodeStr simply hex-formats the result of the
 * matching getCheckCodeNum.
 */
package cn.synoza.bigdata.bdcsc.core.utility;

import java.awt.Color;
import java.io.InputStream;
import java.util.Random;
import java.util.zip.Adler32;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * String encryption utility
 */
public final class UEncrypt {

  public static enum HASH_TYPE {
    MD5, SHA1, SHA2;
  }

  public static enum CHECK_CODE_TYPE {
    CRC32, ADLER32;
  }

  /**
   * valueOf is case-sensitive and throws IllegalArgumentException for any name outside the
   * constants, so "md5" fails where "MD5" succeeds.
   */
  public static final HASH_TYPE getHashTypeByName(String _hashTypeName) throws Exception {
    UFormat.checkEmptyParam("UEncrypt", "getHashTypeByName", _hashTypeName);
    return HASH_TYPE.valueOf(_hashTypeName);
  }

  public static final CHECK_CODE_TYPE getCheckCodeTypeByName(String _checkCodeTypeName)
      throws Exception {
    UFormat.checkEmptyParam("UEncrypt", "getCheckCodeTypeByName", _checkCodeTypeName);
    return CHECK_CODE_TYPE.valueOf(_checkCodeTypeName);
  }

  /**
   * SHA2 means SHA-256 here; the final throw is reached only if a constant is added to HASH_TYPE
   * without a matching branch.
   */
  public static final String getHash(HASH_TYPE _hashType, String _message) throws Exception {
    UFormat.checkEmptyParam("UEncrypt", "getHash", _hashType, _message);
    if (_hashType.equals(HASH_TYPE.MD5))
      return DigestUtils.md5Hex(_message);
    if (_hashType.equals(HASH_TYPE.SHA1))
      return DigestUtils.sha1Hex(_message);
    if (_hashType.equals(HASH_TYPE.SHA2))
      return DigestUtils.sha256Hex(_message);
    throw new Exception("UEncrypt : No such hash type, failed to getHash");
  }

  /**
   * Reading through CheckedInputStream feeds every byte to the checksum; the stream is read to its
   * end and is not closed here, so closing it is left to the caller.
   */
  public static final Long getCheckCodeNum(CHECK_CODE_TYPE _checkCodeType, InputStream _in)
      throws Exception {
    UFormat.checkEmptyParam("UEncrypt", "getCheckCodeNum", _checkCodeType, _in);
    if (_checkCodeType.equals(CHECK_CODE_TYPE.CRC32)) {
      CRC32 crc32 = new CRC32();
      CheckedInputStream cin = new CheckedInputStream(_in, crc32);
      // The checksum value is complete only after read returns -1.
      while (cin.read() != -1)
        ;
      return crc32.getValue();
    }
    if (_checkCodeType.equals(CHECK_CODE_TYPE.ADLER32)) {
      Adler32 adler32 = new Adler32();
      CheckedInputStream cin = new CheckedInputStream(_in, adler32);
      while (cin.read() != -1)
        ;
      return adler32.getValue();
    }
    throw new Exception("UEncrypt : No such check code type, failed to getCheckCodeNum");
  }

  /**
   * The hex is lowercase with no leading zeros, so a checksum of 0x0000ABCD gives "abcd".
   */
  public static final String getCheckCodeStr(CHECK_CODE_TYPE _checkCodeType, InputStream _in)
      throws Exception {
    return Long.toHexString(getCheckCodeNum(_checkCodeType, _in));
  }

  public static final Long getCheckCodeNum(CHECK_CODE_TYPE _checkCodeType, String _message)
      throws Exception {
    UFormat.checkEmptyParam("UEncrypt", "getCheckCodeNum", _checkCodeType, _message);
    if (_checkCodeType.equals(CHECK_CODE_TYPE.CRC32)) {
      CRC32 crc32 = new CRC32();
      // getBytes uses the platform default charset, so non-ASCII text can give different checksums
      // on machines with different defaults.
      crc32.update(_message.getBytes());
      return crc32.getValue();
    }
    if (_checkCodeType.equals(CHECK_CODE_TYPE.ADLER32)) {
      Adler32 adler32 = new Adler32();
      adler32.update(_message.getBytes());
      return adler32.getValue();
    }
    throw new Exception("UEncrypt : No such check code type, failed to getCheckCodeNum");
  }

  public static final String getCheckCodeStr(CHECK_CODE_TYPE _checkCodeType, String _message)
      throws Exception {
    return Long.toHexString(getCheckCodeNum(_checkCodeType, _message));
  }

  /**
   * Only ASCII letters move: a–m and A–M shift up 13, n–z and N–Z shift down 13, so "Hello" gives
   * "Uryyb" and applying it twice returns the input; digits, punctuation and non-ASCII pass
   * through.
   */
  public static final String rot13(String _source) throws Exception {
    UFormat.checkEmptyParam("UEncrypt", "rot13", _source);
    StringBuffer _target = new StringBuffer();
    for (int i = 0; i < _source.length(); i++) {
      char c = _source.charAt(i);
      if (c >= 'a' && c <= 'm')
        c = (char) (c + 13);
      else if (c >= 'A' && c <= 'M')
        c = (char) (c + 13);
      else if (c >= 'n' && c <= 'z')
        c = (char) (c - 13);
      else if (c >= 'N' && c <= 'Z')
        c = (char) (c - 13);
      _target.append(c);
    }
    return _target.toString();
  }

  public static final String getRandomNumberStr(Integer _length) throws Exception {
    UFormat.checkEmptyParam("UEncrypt", "getRandomNumberStr", _length);
    StringBuffer _target = new StringBuffer();
    Random _random = new Random();
    // Each position is an independent digit from 0 to 9, so leading zeros can occur; a length of 0
    // yields an empty string.
    for (int i = 0; i < _length; i++) {
      _target.append(_random.nextInt(10));
    }
    return _target.toString();
  }

  public static final Color getRandomColor(Integer _fc, Integer _bc) throws Exception {
    UFormat.checkEmptyParam("UEncrypt", "getRandomColor", _fc, _bc);
    Random random = new Random();
    // Only the upper end is clamped; values below 0 are left as they are.
    if (_fc > 255)
      _fc = 255;
    if (_bc > 255)
      _bc = 255;
    // nextInt needs a positive bound, so _bc must exceed _fc after clamping; each channel falls in
    // [_fc, _bc), e.g. 100 and 200 give channels from 100 to 199.
    int r = _fc + random.nextInt(_bc - _fc);
    int g = _fc + random.nextInt(_bc - _fc);
    int b = _fc + random.nextInt(_bc - _fc);
    return new Color(r, g, b);
  }

}
