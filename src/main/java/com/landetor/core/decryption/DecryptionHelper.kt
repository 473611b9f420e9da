/*
 * Decrypts a Base64 JSON envelope that holds an AES-CBC ciphertext and its IV. decrypt parses the
 * envelope into AESData and passes iv and value, with a fixed key, to decryptAes. decryptAes
 * decodes both fields, runs the cipher and trims the plaintext. Any failure inside decrypt yields
 * null.
 */
package com.landetor.core.decryption

import android.util.Base64
import com.google.gson.Gson
import com.landetor.core.utils.Logger
import java.nio.charset.Charset
import java.util.Arrays
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class DecryptionHelper {
    init {
        Logger.tag("DecryptionHelper")
    }

        fun decrypt(textForDecrypt: String): String? {
            try {
                val encodedBytes = textForDecrypt.toByteArray()
                // Gson maps the JSON keys iv, value and mac onto AESData by property name.
                val json = String(Base64.decode(encodedBytes, Base64.DEFAULT))
                val gson = Gson()
                val aesData = gson.fromJson(json, AESData::class.java)
                val iv = aesData.iv

                Logger.debug()

                return decryptAes(
                    "AES_KEY_PLACEHOLDER_32_BYTES_LEN".toByteArray(charset("UTF-8")),
                    iv,
                    aesData.value
                )
            } catch (e: Exception) {
            }
            return null
        }

        fun decryptAes(key: ByteArray, iv: String, cipherText: String): String? {
            val secretKey = SecretKeySpec(key, "AES")
            val ivBytes = Base64.decode(iv.toByteArray(charset("UTF-8")), Base64.DEFAULT)
            val content = Base64.decode(cipherText.toByteArray(charset("UTF-8")), Base64.DEFAULT)
            val cipher: Cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, secretKey, IvParameterSpec(ivBytes))
            val result = cipher.doFinal(content)

            // Since the result will be one string with extra characters, need to remove them
            var startIndex = 0
            // Skips bytes up to the first quote; if there is no quote, the index runs past the end
            // and throws. Example: for the bytes x"abc"; the quote is at index 1, so startIndex
            // becomes 2 and the copy takes indices 2 to 4, giving abc.
            while (result[startIndex] != '"'.code.toByte()) {
                startIndex++
            }
            startIndex++
            val final = Arrays.copyOfRange(result, startIndex, result.size - 2)
            return String(final)
        }
}
