/*
 * JSP tag that lists library titles chosen by the request parameter "id". One id lists every title
 * of two series with its author. Four other ids each select a publication number whose issues and
 * articles are grouped as in TagEstudult, except that every issue is listed, newest start date
 * first. Any other id prints nothing.
 */
package Dravitia;

import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class TagOlib extends TagSupport {
    
    
    public int doStartTag()
    {
        java.sql.ResultSet rs=null;
        co.edu.icesi.conexion.DataSourceIcesi bd=null;
        
        try
        {
            bd = new co.edu.icesi.conexion.DataSourceIcesi();
            java.sql.Connection conexion = bd.getConexionBiblioteca();
            
            JspWriter out=pageContext.getOut();

            String id=pageContext.getRequest().getParameter("id");
            // A missing parameter becomes empty, so it matches no id and nothing is listed.
            if(id==null) id="";
            String publicacion="";
            String publicacion2="";
			
            // Series branch. It returns early, and the finally block still closes the connection.
            if(id.equals("icesi5carti2"))
    		{
    		    
    		    publicacion="1355";
    		    publicacion2="708";
    	        
    		    // Joining titles to series, title authors and authors gives one row per title and
    		    // author. A title with two authors is therefore printed twice, once for each
    		    // author.
    		    String sql=new StringBuffer("SELECT t.titleno OID, t.title publicacion, a.fname || ' ' || a.sname autor "+
    		    								"FROM  titles t, titleseries ts, titleauths ta, authors a "+
    		    								"WHERE ( ts.seriesno = ").append(publicacion).append(" ").
    		    																		   append("or ts.seriesno = ").append(publicacion2).append(" ").
    		    																		   append(") ").
    		    								append("AND t.titleno = ts.titleno").
    		    								append(" AND t.titleno = ta.titleno").
    		    								append(" AND ta.authorno = a.authorno").toString();
    	        
    	    	java.sql.Statement stm=null;
    	    	
    		    stm= conexion.createStatement();
    		    rs=stm.executeQuery(sql);
    		    
    			String autor="";
        		// Each row is printed on its own, with no grouping by title.
        		while(rs.next()){
        			
        		    String oid_p= rs.getString(1);
        		    String nom_p=rs.getString(2);	
	    			
        		    autor=rs.getString(3);
        		    
        		    out.println(new StringBuffer("<a href=\"http://library.example/cgi-olib/w21.sh?session=-1&infile=details.glu&oid=").
        		    		append(oid_p).
        		    		append("&rs=47671&hitno=2\" class=\"publicaciones\"  onclick=\"NewWindow(this.href,'OLIB").
        		    		append("','620','550','yes','center');return false\" onfocus=\"this.blur()\">").
        		    		append(nom_p).
        		    		append("</a><br>Autor: ").
        		    		append(autor).
        		    		append("<br><br>")
        		    		.toString());
        		}
	    	    return TagSupport.SKIP_BODY;
    		} 


    		        		
            // Each listed id selects one publication number. Any other id leaves publicacion
            // empty, and nothing is listed.
            if(id.equals("icesi5sistel1"))
    		{			
    			publicacion="132200";
	        }
        	if(id.equals("icesi5prece1"))
    		{			
    			publicacion="92750";
	        }
            if(id.equals("icesi5estug7"))
    		{			
    			publicacion="111028";
	        }
            
            if(id.equals("icesi5estug8"))
    		{			
    			publicacion="56720";
	        } 
            if(publicacion.equals(""))
                return TagSupport.SKIP_BODY;
            
            
            
	        // Unlike TagEstudult, this lists every issue: newest start date first (issues with the
	        // same date by oid), then the articles of each issue in ascending order.
	        String sql=new StringBuffer("SELECT   t.titleno oid_p, t.title publicacion, t1.titleno oid_A, t1.title articulo, t.end_vol1 ").
	        				   			append("FROM titles t, titles t1 ").
	        				   			append("WHERE t.articleno = ").append(publicacion).append(" ").
	        				   			append("AND t.titleno = t1.articleno").
	        				   			append(" ORDER BY t.ISSGEN_STARTDATE DESC, t.titleno, t1.titleno ASC").toString();	
	        
	    	java.sql.Statement stm=null;
	    	
		    stm= conexion.createStatement();
		    rs=stm.executeQuery(sql);
    		
    		// Empty for the first group. After that, "</ul><br><br>" closes the previous issue's
    		// list before the next header.
    		String cierre="";
    		String oid_aux="";
    		while(rs.next()){
    		    String oid_p= rs.getString(1);
    		    String nom_p=rs.getString(2);
    		    String oid_a=rs.getString(3);
    		    String nom_a=rs.getString(4);
                // end_vol1 of the issue, written as the name and id of an anchor. A group's header
                // and its second and later articles carry it, but not its first article.
                String vol1 =rs.getString(5);
                
    		    
    		    
    		    // Row from the same issue as the previous one, so only a list item is added.
    		    if(oid_aux.equals(oid_p)){
    		        out.println(new StringBuffer("<li><a name=\"").append(vol1).
									   			   append("\" id=\"").
									   			   append(vol1).
									   			   append("\"></a><a href=\"http://library.example/cgi-olib/w21.sh?session=-1&infi").
									   			   append("le=").
									   			   append("details.glu&oid=").
									   			   append(oid_a).
									   			   append("&rs=47671&hitno=2\" onclick=\"NewWindow(this.href,'OLIB','620','550','yes','cent").
									   			   append("er');return false\" onfocus=\"this.blur()\">").
									   			   append(nom_a).
									   			   append("</a></li>").
									   			   toString());
				
    		    }
    		    else{
    		     		    
    		    out.println(new StringBuffer(cierre).
   		    		   		append("<a name=\"").append(vol1).
									append("\" id=\"").
									append(vol1).
									append("\"></a><a href=\"http://library.example/cgi-olib/w21.sh?session=-1&infi").
   		    		   		append("le=deta").
								append("ils.glu&oid=").
								append(oid_p).
								append("&rs=47671&hitno=2\" class=\"publicaciones\" onclick=\"NewWindow(this.href,'OLIB'").
								append(",'620','550','yes','center');return false\" onfocus=\"this.blur()\">").
								append(nom_p).
								append("</a>").toString());
				
				
				out.println("<br><ul>");
				
				out.println(new StringBuffer("<li><a href=\"http://library.example/cgi-olib/w21.sh?session=-1&infile=details.glu&oid=").
								append(oid_a).
								append("&rs=47671&hitno=2\" " ).
								append("onclick=\"NewWindow(this.href,'OLIB','620','550','yes','cent").
								append("er');return false\" onfocus=\"this.blur()\">").
								append(nom_a).
								append("</a></li>").
								toString());				
				
				
				cierre="</ul><br><br>"; 	
				}
				
				oid_aux=oid_p;
			}
			
			// Closes the last open list. With no rows, only this markup is printed.
			out.println("</ul><br>");
            return TagSupport.SKIP_BODY;
	    }catch(Exception e){
	        System.out.println(new StringBuffer("Mensaje").append(e.getMessage()).toString());
	        
	       
	        
	        e.printStackTrace();
	    }
	    finally{try{bd.closeConexion();}catch(Exception e){}}
	    
	    return TagSupport.SKIP_BODY;
    }
}
