/*
 * JSP tag that guards a page. It requires a Usuario in the session whose verificarPasswd succeeds
 * against the database. Otherwise it sets a "log" message in the session, forwards to
 * /pagina/index.jsp, and marks access as denied. doEndTag then returns SKIP_PAGE, so the rest of
 * the page is not rendered. An exception also counts as denied.
 */
package Dravitia;

import co.edu.icesi.conexion.DataSourceIcesi;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class TagSeguridad extends TagSupport {

    private boolean accesoDenegado=false;

    public int doStartTag() throws JspException
    {
       // Reset on each use because the container may reuse tag instances.
       accesoDenegado=false;
       DataSourceIcesi bd= new DataSourceIcesi();
       
       try
        {
            HttpServletRequest request= (HttpServletRequest)this.pageContext.getRequest();
            HttpServletResponse response=(HttpServletResponse)this.pageContext.getResponse();
            String path="/pagina/index.jsp";
            Usuario usuario= (Usuario)request.getSession().getAttribute("usuario");
            
            
            if(usuario==null)
            {
                accesoDenegado=true;
                request.getSession().setAttribute("log","Para ejecutar la acción requerida debe loguearse");
                pageContext.getServletContext().
                   getRequestDispatcher(path).
                   forward(request,response);
            }
            else
            if(!usuario.verificarPasswd(bd.getConexionSimbiosis()))
            {
                accesoDenegado=true;
                request.getSession().setAttribute("log","Para ejecutar la acción requerida debe loguearse");
                pageContext.getServletContext().
                   getRequestDispatcher(path).
                   forward(request,response);
            }
           
	        
	     
         
      
        
        }
        catch(Exception e)
        {
            // A failure denies access, but unless the forward had already run, no redirect to the
            // login page happens.
            accesoDenegado=true;
            e.printStackTrace();
        }
        bd.closeConexion();
        return super.doStartTag();
    }

    public int doEndTag() throws JspException
    {
        // SKIP_PAGE stops evaluation of the remainder of the page.
        if(accesoDenegado)
            return SKIP_PAGE;
        return super.doEndTag();
    }
}
