package ch.jalderel.meringue

import android.util.Base64
import ch.jalderel.meringue.stubs.AndroidKeyStoreStandIn
import ch.jalderel.meringue.util.EncryptHelper
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EncryptHelperTest {
    @Test
    fun tokensRoundTripThroughTheKeystoreAndDataWithTheLegacyNonceStillDecrypts() {
        AndroidKeyStoreStandIn.install()
        val helper = EncryptHelper(RuntimeEnvironment.getApplication())
        val alias = "alias_of_a_test_key"

        val encrypted = helper.encrypt("access-token", alias)!!
        // Two encryptions of the same text must differ, and either one decrypts to the original.
        assertNotEquals(encrypted, helper.encrypt("access-token", alias))
        assertEquals("access-token", helper.decrypt(encrypted, alias))

        val key = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }.getKey(alias, null)
        // The older-style ciphertext is built by hand. The key is read from the keystore under the
        // same alias, the nonce is the alias's first 12 bytes and the tag is 128 bits. The result
        // is Base64-encoded, as decrypt expects.
        val legacyNonce = GCMParameterSpec(128, alias.substring(0, 12).toByteArray())
        val legacy = Cipher.getInstance("AES/GCM/NoPadding").apply { init(Cipher.ENCRYPT_MODE, key, legacyNonce) }
        assertEquals("old-token", helper.decrypt(Base64.encodeToString(legacy.doFinal("old-token".toByteArray()), Base64.DEFAULT), alias))
    }
}
