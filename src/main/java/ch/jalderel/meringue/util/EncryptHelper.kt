/*
 * Encrypts and decrypts strings with keys kept in the Android Keystore and passes ciphertext
 * around as Base64 text. On API 23 and up, encrypt and decrypt use AES-GCM with a secret key per
 * alias; below that they use an RSA key pair per alias. In both cases the key is created on the
 * first encryption for that alias. AES output is a random 12-byte nonce followed by the ciphertext
 * and tag. AES decryption tries that layout first, then falls back to a nonce built from the
 * alias's first 12 characters. Most failures are logged or printed and come back as null.
 */
package ch.jalderel.meringue.util

import android.content.Context
import android.os.Build
import android.security.KeyPairGeneratorSpec
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import androidx.annotation.RequiresApi
import java.math.BigInteger
import java.security.InvalidAlgorithmParameterException
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.SecureRandom
import java.security.spec.AlgorithmParameterSpec
import java.util.Calendar
import java.util.GregorianCalendar
import javax.crypto.AEADBadTagException
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.GCMParameterSpec
import javax.security.auth.x500.X500Principal

private const val KEY_STORE_TYPE = "AndroidKeyStore"
private const val ALGORITHM_RSA = "RSA"
private const val RSA_MODE = "RSA/ECB/PKCS1Padding"
private const val AES_MODE = "AES/GCM/NoPadding"
/**
 * GCM tag size in bits; 128 bits means each AES ciphertext ends in a 16-byte tag.
 */
private const val TAG_LENGTH_BIT = 128
/**
 * Nonce size in bytes, and also the minimum alias length on the AES path.
 */
private const val INITIALIZATION_VECTOR_LENGTH = 12

private val TAG: String = EncryptHelper::class.java.simpleName

class EncryptHelper(private val context: Context) {

  /**
   * Opened once per instance, so every method here queries the same loaded keystore.
   */
  private val keyStore: KeyStore = createKeystore()

  /**
   * The branch matches the one in decrypt, so each string is decrypted by the scheme that
   * encrypted it on the same device.
   */
  fun encrypt(data: String, alias: String): String? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      encryptStringAES(alias, data)
    } else {
      encryptRsa(alias, data)
    }
  }

  fun decrypt(data: String, alias: String): String? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      decryptStringAES(alias, data)
    } else {
      decryptRsa(alias, data)
    }
  }

  // encrypt with RSA public key
  private fun encryptRsa(alias: String, data: String): String? {
    try {
      // Create Keys if they don't exist.
      if (!keyStore.containsAlias(alias)) {
        // Any failure while generating the key pair lands in the catch below, and the method
        // returns null.
        createKeysRsa(context, alias)
      }
      val certificate = keyStore.getCertificate(alias)
      val publicKey = certificate.publicKey
      // Create a Cipher by specifying the transformation to use.
      val cipher = Cipher.getInstance(RSA_MODE)
      // Initialize the cipher with the public key.
      cipher.init(Cipher.ENCRYPT_MODE, publicKey)
      // Encrypt the data.
      val dataByte = data.toByteArray()
      val encrypted = cipher.doFinal(dataByte)
      // Base64.DEFAULT adds line breaks, and Base64.decode in decryptRsa accepts them.
      return Base64.encodeToString(encrypted, Base64.DEFAULT)
    } catch (e: Exception) {
      Logger.e(TAG, "Error occurred while encrypting", e)
    }
    return null
  }

  // decrypt with RSA private key
  private fun decryptRsa(alias: String, data: String): String? {
    try {
      // Keystore entries have no password, hence the null protection. If the alias is missing, the
      // null result fails this non-null declaration and is caught below.
      val privateKeyEntry: KeyStore.Entry = keyStore.getEntry(alias, null)
      if (privateKeyEntry !is KeyStore.PrivateKeyEntry) {
        Logger.w(TAG, "Not an instance of a PrivateKeyEntry")
        return null
      }
      // Decrypt the data.
      val privateKey = privateKeyEntry.privateKey
      val cipher = Cipher.getInstance(RSA_MODE)
      cipher.init(Cipher.DECRYPT_MODE, privateKey)
      val encrypted = Base64.decode(data, Base64.DEFAULT)
      val decrypted = cipher.doFinal(encrypted)
      return String(decrypted)
    } catch (e: Exception) {
      Logger.e(TAG, "Error occurred while decrypting", e)
    }
    return null
  }

  // setup AndroidKeyStore for Key
  private fun createKeystore(): KeyStore {
    val keyStore = KeyStore.getInstance(KEY_STORE_TYPE)
    // An AndroidKeyStore instance must be loaded before it can be queried; null means there is no
    // input stream or password.
    keyStore.load(null)
    return keyStore
  }

  @Throws(NoSuchProviderException::class, NoSuchAlgorithmException::class, InvalidAlgorithmParameterException::class)
  fun createKeysRsa(
    context: Context,
    alias: String
  ) {
    val start: Calendar = GregorianCalendar()
    val end: Calendar = GregorianCalendar()
    // The certificate is valid for one year from the moment of key creation.
    end.add(Calendar.YEAR, 1)

    val keyPairGenerator = KeyPairGenerator.getInstance(ALGORITHM_RSA, KEY_STORE_TYPE)

    // Before API 23 the older spec needs a subject and a serial number. From API 23 the purposes,
    // ECB mode and PKCS1 padding must match RSA_MODE, or cipher.init rejects the key.
    val spec: AlgorithmParameterSpec = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      KeyPairGeneratorSpec.Builder(context)
        .setAlias(alias)
        .setSubject(X500Principal("CN=" + alias))
        .setSerialNumber(BigInteger.valueOf(1337))
        .setStartDate(start.time)
        .setEndDate(end.time)
        .build()
    } else {
      KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
        .setBlockModes(KeyProperties.BLOCK_MODE_ECB)
        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
        .setCertificateNotBefore(start.time)
        .setCertificateNotAfter(end.time)
        .build()
    }
    keyPairGenerator.initialize(spec)
    // The generated pair is stored in the keystore under the alias, so the returned value is not
    // needed.
    keyPairGenerator.generateKeyPair()
  }

  // encrypt with AES
  @RequiresApi(Build.VERSION_CODES.M)
  private fun encryptStringAES(alias: String, text: String): String? {
    // Empty input returns before any key is created.
    if (alias.isEmpty() || text.isEmpty()) {
      return null
    }
    if (alias.length < INITIALIZATION_VECTOR_LENGTH) {
      // Thrown outside the try, so callers get the exception instead of null. The check mirrors
      // decryptStringAES, whose fallback takes 12 characters from the alias.
      throw IllegalArgumentException("alias must be longer then 12 characters")
    }
    val plaintext = text.toByteArray()
    return try {
      // Create Keys if they don't exist.
      createKeysAes(alias)
      val secretKey = keyStore.getKey(alias, null)
      val cipher = Cipher.getInstance(AES_MODE)
      // random nonce per encryption, stored in front of the ciphertext
      val nonce = ByteArray(INITIALIZATION_VECTOR_LENGTH)
      SecureRandom().nextBytes(nonce)
      val spec = GCMParameterSpec(TAG_LENGTH_BIT, nonce)
      // A caller-chosen nonce is accepted only because the key is built with randomized encryption
      // turned off.
      cipher.init(Cipher.ENCRYPT_MODE, secretKey, spec)
      val encryptedText = cipher.doFinal(plaintext)
      // Layout is nonce, then ciphertext, then tag. For example, 5 bytes of text become 12 + 5 +
      // 16 = 33 bytes, which encode to 44 Base64 characters.
      Base64.encodeToString(nonce + encryptedText, Base64.DEFAULT)
    } catch (ex: Exception) {
      ex.printStackTrace()
      null
    }
  }

  // decrypt with AES
  @RequiresApi(Build.VERSION_CODES.M)
  private fun decryptStringAES(alias: String, text: String): String? {
    if (alias.isEmpty() || text.isEmpty()) {
      return null
    }
    if (alias.length < INITIALIZATION_VECTOR_LENGTH) {
      throw IllegalArgumentException("alias must be longer then 12 characters")
    }
    // Decoding happens outside the try, so malformed Base64 throws to the caller instead of
    // returning null.
    val encrypted = Base64.decode(text.toByteArray(), Base64.DEFAULT)
    return try {
      val secretKey = keyStore.getKey(alias, null)
      val cipher = Cipher.getInstance(AES_MODE)
      // 12 + 128/8 = 28 bytes is the smallest input that can hold a stored nonce plus a tag.
      // Anything shorter goes straight to the alias nonce.
      val withStoredNonce = if (encrypted.size >= INITIALIZATION_VECTOR_LENGTH + TAG_LENGTH_BIT / 8) {
        try {
          val spec = GCMParameterSpec(TAG_LENGTH_BIT, encrypted, 0, INITIALIZATION_VECTOR_LENGTH)
          cipher.init(Cipher.DECRYPT_MODE, secretKey, spec)
          cipher.doFinal(encrypted, INITIALIZATION_VECTOR_LENGTH, encrypted.size - INITIALIZATION_VECTOR_LENGTH)
        } catch (e: AEADBadTagException) {
          // A bad tag means the leading 12 bytes did not work as the nonce, so the alias-derived
          // nonce is tried next.
          null
        }
      } else {
        null
      }
      val decrypted = withStoredNonce ?: run {
        // data written before the nonce was stored with the ciphertext
        val nonce = alias.substring(0, INITIALIZATION_VECTOR_LENGTH).toByteArray()
        val spec = GCMParameterSpec(TAG_LENGTH_BIT, nonce)
        // Re-initialising resets the cipher after the failed first attempt. A second bad tag ends
        // in the outer catch and returns null.
        cipher.init(Cipher.DECRYPT_MODE, secretKey, spec)
        cipher.doFinal(encrypted)
      }
      String(decrypted)
    } catch (ex: Exception) {
      ex.printStackTrace()
      null
    }
  }

  // generate AES key
  @RequiresApi(Build.VERSION_CODES.M)
  private fun createKeysAes(alias: String) {
    try {
      if (!keyStore.containsAlias(alias)) {
        val keyGenParameterSpec = KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
          .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
          .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
          .setRandomizedEncryptionRequired(false)
          .build()
        val keyGenerator = KeyGenerator
          .getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE_TYPE)
        keyGenerator.init(keyGenParameterSpec)
        keyGenerator.generateKey()
      }
    } catch (e: KeyStoreException) {
      // Errors are only logged here. encryptStringAES then gets no usable key, its cipher.init
      // throws, and it returns null.
      Logger.e(TAG, e)
    } catch (e: InvalidAlgorithmParameterException) {
      Logger.e(TAG, e)
    } catch (e: NoSuchAlgorithmException) {
      Logger.e(TAG, e)
    } catch (e: NoSuchProviderException) {
      Logger.e(TAG, e)
    }
  }
}
