/*
 * JSP tag that prints a breadcrumb trail for the page named by the request parameter "id". It
 * takes the BeanSecciones that TagFuncion stores in the session under "beanSecciones", or a new
 * one when that is absent. buscarRutaI gives the ordered path as MenuPpal and Seccion entries. It
 * also remembers the id in the session under "nombre".
 */
package Dravitia;

import co.edu.icesi.conexion.DataSourceIcesi;

import java.sql.Connection;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class TagBarraMenu extends TagSupport{
	
	public int doStartTag(){
	DataSourceIcesi bd = new DataSourceIcesi();
	try{
        HttpSession sesion= pageContext.getSession();
        Connection conexion = bd.getConexionSimbiosis();
	    String texto="";
	
	    HttpServletRequest request=(HttpServletRequest)pageContext.getRequest();
		JspWriter out =  pageContext.getOut();
	    BeanSecciones secciones= (BeanSecciones)sesion.getAttribute("beanSecciones");

	    // A new bean is used only for this call and is not put back into the session.
	    if(secciones==null)
	        secciones=new BeanSecciones();
	    
	    String nombre = request.getParameter("id");

        
	    // Without an id nothing is printed, but the writer is still flushed.
	    if(nombre!=null)
        {

            sesion.setAttribute("nombre",nombre);
            
            ArrayList arreglo=secciones.buscarRutaI(nombre,conexion);
            texto ="<font class=\"barra\" ><strong>Está en </strong></font>";

			// Entries that are neither MenuPpal nor Seccion are skipped. For entries A with a url,
			// B without one, and C with one, the output is a link to A with », then "B »", then
			// plain "C". The last entry is never a link.
			for(int i=0;i<arreglo.size();i++)
			{
			    Object obj=arreglo.get(i);
			    if(obj instanceof MenuPpal)
			    {
			        MenuPpal menu= (MenuPpal)obj;
			        if((menu.getUrl()!= null) &&(i!=(arreglo.size()-1)))
			        {    
			   	      texto+="<a href=\""+menu.getUrl()+"\"" +
					      			     " style=\"text-decoration:none;\"><font class=\"barra\">"+menu.getEtiqueta()+"</font></a>"+
					   				 "<font class=\"barra\"> &raquo;</font> ";
			        }
			        else
				        if(i==(arreglo.size()-1))
				        {
				            texto+="<font class=\"barra\">"+menu.getEtiqueta()+"</font> ";
				        }
				        else
				            texto+="<font class=\"barra\">"+menu.getEtiqueta()+" &raquo;</font> ";
				            
			    }
			    else
			    if(obj instanceof Seccion )
			    {
			        Seccion menu= (Seccion)obj;
			        if((menu.getUrl()!= null)  && (i!=(arreglo.size()-1)))
			        {
	    		    texto+="<a href=\""+menu.getUrl()+"\"" +
						  			   " style=\"text-decoration:none;\"><font class=\"barra\">"+menu.getEtiqueta()+"</font></a>"+
			  				   "<font class=\"barra\"> &raquo;</font> ";
			        }
			        else
			            if (i==(arreglo.size()-1))
			            {
				            texto+="<font class=\"barra\">"+menu.getEtiqueta()+"</font> ";
			            }
			            else {
				            texto+="<font class=\"barra\">"+menu.getEtiqueta()+" &raquo;</font> ";
			            }   
			    }			    
			}
	        out.print(texto);
        }
	   out.flush();
	}catch(Exception e){e.printStackTrace();}
	// Runs after the try whether or not rendering failed.
	bd.closeConexion();

		return(TagSupport.SKIP_BODY);
	}

}
