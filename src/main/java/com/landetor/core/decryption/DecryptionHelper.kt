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
                val dataDecoded = textForDecrypt.toByteArray()
                val replace = String(Base64.decode(dataDecoded, Base64.DEFAULT))
                val gson = Gson()
                val response = gson.fromJson(replace, AESData::class.java)
                val IvParameterSpec = response.iv

                Logger.debug()

                return decryptAes(
                    "AES_KEY_PLACEHOLDER_32_BYTES_LEN".toByteArray(charset("UTF-8")),
                    IvParameterSpec,
                    response.value
                )
            } catch (e: Exception) {
            }
            return null
        }

        fun decryptAes(key: ByteArray, iv: String, cipher: String): String? {
            val key = SecretKeySpec(key, "AES")
            val ivBytes = Base64.decode(iv.toByteArray(charset("UTF-8")), Base64.DEFAULT)
            val content = Base64.decode(cipher.toByteArray(charset("UTF-8")), Base64.DEFAULT)
            val cipher: Cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(ivBytes))
            val result = cipher.doFinal(content)

            // Since the result will be one string with extra characters, need to remove them
            var startIndex = 0;
            while (result[startIndex] != '"'.code.toByte()) {
                startIndex++
            }
            startIndex++
            val final = Arrays.copyOfRange(result, startIndex, result.size - 2)
            return String(final)
        }
}
