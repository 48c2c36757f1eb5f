package file;

import com.oreilly.servlet.MultipartRequest;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Clase UploadBean. Basado en Java Bean.
 * Facilita las tareas de carga de ficheros en el servidor.
 * Utiliza la clase MultipartRequest
 * Indispensable pasarle la clase HttpServletRequest cargada con los datos
 * de la carga del archivo.
 * A partir de ahi ya podremos obtener todos los datos relativos a la gestión
 * de los archivos.
 *
 * @see MultipartRequest
 * @see HttpServletRequest
 */
public class UploadBean
{
	private String saveDir = null;
	private int maxBytes = 0;
	private String nameFile = "";
	
	private HttpServletRequest request = null;
	private HttpServletResponse response = null;
	private MultipartRequest multi = null;

	/**
	 * Constructor por defecto
	 */
	public UploadBean()
	{
	}
	
	/**
	 * Método uploadFile: carga de fichero
	 *
	 * @param request La cabecera http que nos aportará la información del envío.
	 * @return boolean. Devuelve false si no se ha indicado el directorio de destino.
	 * @exception ServletException
	 * @exception IOException
	 */
	public boolean uploadFile(HttpServletRequest request) throws ServletException, IOException
	{
		if(this.saveDir == null) return false;
		if(this.maxBytes == 0) this.maxBytes = (1024*1024*1024);
		this.multi = new MultipartRequest(request, this.saveDir, this.maxBytes);
		return true;
	}
	
	/**
	 * Método renameFile: renombramos un archivo manteniendo la extensión del primero.
	 *
	 * @param archivo El fichero.
	 * @param newName Nuevo nombre.
	 * @return boolean. Todo correcto o no.
	 */
	public boolean renameFile(File archivo, String newName)
	{
		String nameArch = archivo.getName();
		// La extensión va desde el último punto; un nombre sin punto no tiene.
		int punto = nameArch.lastIndexOf(".");
		String ext = (punto == -1) ? "" : nameArch.substring(punto);
		this.nameFile = new StringBuffer(String.valueOf(newName)).append(ext).toString();
		return archivo.renameTo(new File(new StringBuffer(String.valueOf(archivo.getParent())).append(File.separator).append(this.nameFile).toString()));
	}	
	
	/**
	 * Método eraseFile: borramos un archivo.
	 *
	 * @param archivo El fichero.
	 * @return boolean. Todo correcto o no.
	 */
	public boolean eraseFile(File archivo)
	{
		return archivo.delete();
	}
	
	/**
	 * Método isImg: comprueba si es una imagen un archivo.
	 *
	 * @param archivo El fichero.
	 * @return boolean.
	 */
	public boolean isImg(File archivo)
	{
		String nameArch = archivo.getName();
		int punto = nameArch.lastIndexOf(".");
		String ext = (punto == -1) ? "" : nameArch.substring(punto + 1);
		ext = ext.toLowerCase();
		if(ext.equals("jpg") || ext.equals("gif")) return true;
		else return false;
	}	
	
	/**
	 * Devuelve el valor del atributo saveDir
	 * @return devuelve saveDir
	 */
	public String getSaveDir()
	{
		return this.saveDir;
	}

	/**
	 * Asigna un valor al atributo saveDir
	 * @param newSaveDir El nuevo valor.
	 */
	public void setSaveDir(String newSaveDir)
	{
		this.saveDir = newSaveDir;
	}
	
	/**
	 * Devuelve el valor del atributo maxBytes
	 * @return devuelve maxBytes
	 */
	public int getMaxBytes()
	{
		return this.maxBytes;
	}

	/**
	 * Asigna un valor al atributo maxBytes
	 * @param newMaxBytes El nuevo valor.
	 */
	public void setMaxBytes(int newMaxBytes)
	{
		this.maxBytes = newMaxBytes;
	}
	
	/**
	 * Devuelve el valor del atributo nameFile
	 * @return devuelve nameFile
	 */
	public String getNameFile()
	{
		return this.nameFile;
	}

	/**
	 * Asigna un valor al atributo nameFile
	 * @param newNameFile El nuevo valor.
	 */
	public void setNameFile(String newNameFile)
	{
		this.nameFile = newNameFile;
	}
	
	/**
	 * Devuelve el valor del atributo multi
	 * @return devuelve multi
	 */
	public MultipartRequest getMulti()
	{
		return this.multi;
	}

	/**
	 * Asigna un valor al atributo multi
	 * @param newMulti El nuevo valor.
	 */
	public void setMulti(MultipartRequest newMulti)
	{
		this.multi = newMulti;
	}
}
