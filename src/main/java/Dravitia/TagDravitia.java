/*
 * JSP tag that prints a whole page. It takes the page id from the request parameter "id" and
 * passes the image server base and the dimPagina width to Pagina.makePagina.
 */
package Dravitia;

import co.edu.icesi.conexion.DataSourceIcesi;

import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;


public class TagDravitia extends TagSupport 
{
	private String dimPagina;
	
	public int doStartTag() throws JspException
	{
	 
	 HttpServletRequest request;
	 String imgServer;
	 javax.servlet.jsp.JspWriter out;
	 DataSourceIcesi bd=null;
	 Connection conexion=null;
	 
	try
	{
		request=(HttpServletRequest)this.pageContext.getRequest();
		imgServer="http://apps.example";
		out= pageContext.getOut();
		bd = new DataSourceIcesi();
		conexion = bd.getConexionSimbiosis();
		Pagina pagina=new Pagina();
		pagina.setId(request.getParameter("id"));
		out.println(pagina.makePagina(conexion,imgServer,dimPagina));
	}catch(Exception e){e.printStackTrace();	}

    bd.closeConexion();
	// The inherited doStartTag returns SKIP_BODY.
	return super.doStartTag();
    }
	
	
    public String getDimPagina() {
        return dimPagina;
    }

    public void setDimPagina(String dimPagina) {
        // A null width becomes "100%".
        if(dimPagina==null)
            dimPagina="100%";
        this.dimPagina = dimPagina;
    }

}
