/*
 * JSP tag that lists the newest issues of one fixed publication from the library database. Each
 * issue is printed as a link followed by a <ul> of links to its articles. The rows arrive sorted
 * by issue, so the loop starts a new group whenever the issue id changes from the previous row.
 * cierre closes the previous group's list before the next one opens.
 */
package Dravitia;

import co.edu.icesi.conexion.DataSourceIcesi;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class TagEstudult extends TagSupport {
    
    
    public int doStartTag()
    {
        DataSourceIcesi bd=null;
        
        try
        {
            bd = new DataSourceIcesi();
            Connection conexion = bd.getConexionBiblioteca();
            
            JspWriter out=pageContext.getOut();
            
	        // Fixed publication number, inserted into both the subquery and the outer query.
	        String publicacion="56720";
	    	// The subquery finds the newest catdate among the publication's issues that have
	    	// articles. The outer query keeps the issues with that date and joins their articles,
	    	// ordered by issue and then by article number.
	    	String sql=new StringBuffer("SELECT   t.catdate, t.titleno oid_p, t.title publicacion, t1.titleno oid_A, t1.title articulo ").
	        		   append("FROM   titles t, titles t1, ").
	        		   append("(select max(t.catdate) catdate ").
	        		   append("FROM titles t, titles t1 ").
	        		   append("WHERE t.articleno="). append(publicacion).append(" ").
	        		   append("AND t.titleno = t1.articleno)fecha ").
	        		   append("WHERE   t.articleno=").append(publicacion).append(" ").
	        		   append("and   fecha.catdate = t.catdate ").
	        		   append("AND   t.titleno = t1.articleno ").
	        		   append("ORDER BY   t.titleno, t1.titleno ASC").toString();
	        
	    	Statement stm=null;
	    	ResultSet rs=null;
	
		    stm= conexion.createStatement();
		    rs=stm.executeQuery(sql);
		    
		    // Empty for the first group, so no closing tag is written before it. From then on it
		    // is "</ul><br><br>".
		    String cierre="";
    		// Issue id of the previous row. It starts empty, so the first row opens a group.
    		String oid_aux="";
    		while(rs.next()){
    		    String oid_p= rs.getString(2);
    		    String nom_p=rs.getString(3);
    		    String oid_a=rs.getString(4);
    		    String nom_a=rs.getString(5);
    		    
    		    
    		    // Same issue as the previous row, so only another list item is added. Rows (A,x),
    		    // (A,y), (B,z) print A, <ul>, x, y, then </ul><br><br>, B, <ul>, z.
    		    if(oid_aux.equals(oid_p)){
    		        out.println(new StringBuffer("<li><a href=\"http://library.example/cgi-olib/w21.sh?session=-1&infile=details.glu&oid=").
				   									 append(oid_a).
				   									 append("&rs=47671&hitno=2\" " ).
				   									 append("onclick=\"NewWindow(this.href,'OLIB','620','550','yes','cent").
				   									 append("er');return false\" onfocus=\"this.blur()\">").
				   									 append(nom_a).
				   									 append("</a></li>").
				   									 toString());
    		    }
    		    else{
    		     		    
    		    out.println(new StringBuffer(cierre).
   		       				append("<a href=\"http://library.example/cgi-olib/w21.sh?session=-1&infile=deta").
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
    		
    		// Closes the last group's list. With no rows, only this closing markup is printed.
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
