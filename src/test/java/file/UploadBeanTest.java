/*
 * Exercises the upload bean with a hand-built multipart request: the file is saved under its
 * client name in the chosen folder, judged as an image by its name, renamed keeping its extension
 * and deleted. Without a destination folder the upload fails.
 */
package file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletRequest;

public class UploadBeanTest
{
	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	private MockHttpServletRequest envio(String nombreArchivo, String contenido)
	{
		// The boundary LIMITE matches the content type, and the single part is named archivo, the
		// field later looked up on the parsed request.
		String cuerpo = "--LIMITE\r\n"
				+ "Content-Disposition: form-data; name=\"archivo\"; filename=\"" + nombreArchivo + "\"\r\n"
				+ "Content-Type: application/octet-stream\r\n\r\n"
				+ contenido + "\r\n"
				+ "--LIMITE--\r\n";
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/subir");
		request.setContentType("multipart/form-data; boundary=LIMITE");
		// ISO-8859-1 maps each character to one byte, so the saved file holds exactly the given
		// text.
		request.setContent(cuerpo.getBytes(StandardCharsets.ISO_8859_1));
		return request;
	}

	@Test
	public void subeElArchivoLoReconoceLoRenombraYLoBorra() throws Exception
	{
		UploadBean bean = new UploadBean();
		bean.setSaveDir(carpeta.getRoot().getPath());
		assertTrue(bean.uploadFile(envio("foto.gif", "GIF89a")));
		File foto = new File(carpeta.getRoot(), "foto.gif");
		assertEquals("GIF89a", new String(Files.readAllBytes(foto.toPath()), StandardCharsets.ISO_8859_1));
		assertEquals("foto.gif", bean.getMulti().getFilesystemName("archivo"));

		assertTrue(bean.isImg(foto));
		// These files do not exist, so the check goes by name alone: case-insensitive, using the
		// last dot, and false when there is no dot.
		assertTrue(bean.isImg(new File("retrato.JPG")));
		assertFalse(bean.isImg(new File("notas.txt")));
		assertTrue(bean.isImg(new File("mapa.2024.jpg")));
		assertFalse(bean.isImg(new File("LEEME")));
		// Only the last extension survives: informe.v2.gif becomes anexo.gif, and a name without a
		// dot takes the new name as is.
		assertTrue(bean.renameFile(carpeta.newFile("informe.v2.gif"), "anexo"));
		assertEquals("anexo.gif", bean.getNameFile());
		assertTrue(bean.renameFile(carpeta.newFile("LEEME"), "nota"));
		assertEquals("nota", bean.getNameFile());

		assertTrue(bean.renameFile(foto, "portada"));
		assertEquals("portada.gif", bean.getNameFile());
		File portada = new File(carpeta.getRoot(), "portada.gif");
		assertTrue(portada.exists());
		assertTrue(bean.eraseFile(portada));
		assertFalse(portada.exists());
	}

	@Test
	public void sinCarpetaDeDestinoNoSube() throws Exception
	{
		assertFalse(new UploadBean().uploadFile(envio("foto.gif", "GIF89a")));
	}
}
