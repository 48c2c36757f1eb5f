/*
 * JSP tag that prints a site's menu, using the site id and the normal and mouse-over colours set
 * as tag attributes. It creates a fresh BeanSecciones and stores it in the session under
 * "beanSecciones" before BeanSecciones.cargarMenu builds the HTML, so TagBarraMenu later finds
 * this same bean. Nothing of the tag body is rendered.
 */
package Dravitia;

import co.edu.icesi.conexion.DataSourceIcesi;

import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;


public class TagFuncion extends TagSupport
{
	private String sitio;
	private String colorFuente;
	private String background;
    private String colorFuenteMouseOver;
    private String backgroundMouseOver;
	
	public int doStartTag()
	{
		Sitio site;
		BeanSecciones secciones;
		HttpServletRequest request;
		DataSourceIcesi bd=null;
		Connection conexion=null;
		try{
			site=new Sitio();
			site.setId(sitio);
			secciones=new BeanSecciones();
			request=(HttpServletRequest)pageContext.getRequest();
			// The bean is stored before cargarMenu runs, so a later failure still leaves it in the
			// session.
			request.getSession().setAttribute("beanSecciones",secciones);
			bd = new DataSourceIcesi();
			conexion = bd.getConexionSimbiosis();
			JspWriter out=pageContext.getOut();
			out.print(secciones.cargarMenu(conexion, site, colorFuente, colorFuenteMouseOver, background, backgroundMouseOver));
		}	
		catch(Exception e)
		{
			e.printStackTrace();
		}
		bd.closeConexion();
		return SKIP_BODY;
	}
	
	public void setBackgroundMouseOver(String backgroundMouseOver)
	 {
	 	this.backgroundMouseOver=backgroundMouseOver;
	 }
	 public void setColorFuenteMouseOver(String colorFuenteMouseOver)
	 {
	 	this.colorFuenteMouseOver=colorFuenteMouseOver;
	 }
	 
	 public void setBackground(String background)
	 {
	 	this.background=background;
	 }
	 public void setColorFuente(String colorFuente)
	 {
	 	this.colorFuente=colorFuente;
	 }
	 
	 public void setSitio(String sitio)		
	 {
	 	this.sitio=sitio;
	 }
}
