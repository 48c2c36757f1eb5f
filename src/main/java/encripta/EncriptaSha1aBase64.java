package encripta;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

/**
 * Clase EncriptaSha1aBase64. Calcula el resumen SHA-1 de un texto y lo devuelve en Base64.
 */
public class EncriptaSha1aBase64
{
	/**
	 * @param texto El texto a encriptar, leído en UTF-8.
	 * @return String. El resumen SHA-1 codificado en Base64.
	 */
	public static String encriptar(String texto)
	{
		try
		{
			MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
			return Base64.getEncoder().encodeToString(sha1.digest(texto.getBytes(StandardCharsets.UTF_8)));
		}
		catch(NoSuchAlgorithmException nsae)
		{
			// Toda JVM trae SHA-1.
			throw new IllegalStateException(nsae);
		}
	}
}
