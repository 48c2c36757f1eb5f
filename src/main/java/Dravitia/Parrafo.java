/*
 * Stores one paragraph row in DRAVITIA_PARRAFO, loads its list items and bold/link entries from
 * two related tables, and renders the paragraph as HTML. The four database methods locate the row
 * through consecutivo, the subtitle's consecutivo and the page id. The writing methods encode
 * apostrophes in contenidoES and codigoHTML as "%%" before binding and decode them again
 * afterwards. makeCodigoHTML chooses a list or an image-and-text layout from tipo, then reloads
 * the links and replaces each link name in the HTML with that link's own HTML, using placeholder
 * tokens so the name can serve as a regex pattern.
 */
package Dravitia;

/**
 * A paragraph of a subtitle, stored in DRAVITIA_PARRAFO under the key (CONSECUTIVO,
 * CONSECUTIVO_SUBTITULO, SUBTITULO_ID_PAGINA). Every database method needs subTitulo and its
 * pagina to be set.
 */
public class Parrafo {
	
	
    /**
     * Position of the paragraph inside its subtitle; stays 0 until cargarDatos reads it or
     * guardarDatos assigns it.
     */
    private int consecutivo = 0;
    /**
     * Paragraph text; it holds "%%" in place of apostrophes only while a write is in progress.
     */
    private java.lang.String contenidoES = "";
    private java.lang.String archivoImagen = "";
    /**
     * Layout code read by makeCodigoHTML when tipo is "1": SI/SC/SD, II/IC/ID, IZ, DE or "-"; any
     * other value leaves codigoHTML as it was.
     */
    private java.lang.String ubicacionImagen = "";
    private Subtitulo subTitulo;
    /**
     * Generated by makeCodigoHTML and also persisted in column CODIGO_HTML.
     */
    private String codigoHTML = "";
    /**
     * Controls makeCodigoHTML: "1" builds the image/text table, "2" wraps the items in <ol>, "3"
     * wraps them in <ul>.
     */
    private String tipo = "";
    private String rutaRealtivaImg = "";
    /**
     * Enlace objects for this paragraph; cargarEnlaces replaces the list and makeCodigoHTML calls
     * it on each run.
     */
    private java.util.ArrayList enlaces = new java.util.ArrayList();
    /**
     * ItemsLista objects that makeCodigoHTML concatenates for list paragraphs; filled by
     * cargarItemsLista or setItemsLista.
     */
    private java.util.ArrayList itemsLista = new java.util.ArrayList();

    
    public Parrafo() {
    }

    
    /**
     * Looks up the row for the current consecutivo and subTitulo, so both must be set first. On a
     * match it copies every column, then replaces subTitulo with a new Subtitulo that carries only
     * its consecutivo and a Pagina that carries only its id, so any other data on the earlier
     * subtitle object is dropped. Returns true only when a row was found, and false when there is
     * no row or an SQLException occurs.
     */
    public boolean cargarDatos(java.sql.Connection conexion) {

        java.sql.PreparedStatement stm;
        java.sql.ResultSet rs;
        boolean existe = false;

        try {
            stm = conexion.prepareStatement("SELECT * FROM DRAVITIA_PARRAFO WHERE CONSECUTIVO=? AND CONSECUTIVO_SUBTITULO=? AND SUBTITULO_ID_PAGINA=?");
            stm.setInt(1, this.consecutivo);
            stm.setInt(2, this.subTitulo.getConsecutivo());
            // The page id is bound as text via String.valueOf, whatever type getId returns.
            stm.setString(3, String.valueOf(this.subTitulo.getPagina().getId()));
            rs = stm.executeQuery();

            if (rs.next()) {
                existe = true;

                this.setConsecutivo(rs.getInt("CONSECUTIVO"));
                this.setContenidoES(rs.getString("CONTENIDOES"));
                this.setArchivoImagen(rs.getString("ARCHIVOIMAGEN"));
                this.setUbicacionImagen(rs.getString("UBICACIONIMAGEN"));
                this.setCodigoHTML(rs.getString("CODIGO_HTML"));
                this.setTipo(rs.getString("TIPO"));
                this.setRutaRealtivaImg(rs.getString("RUTARELATIVAIMG"));
                this.subTitulo = new Subtitulo();
                this.subTitulo.setConsecutivo(rs.getInt("CONSECUTIVO_SUBTITULO"));

                Pagina pag = new Pagina();
                pag.setId(rs.getString("SUBTITULO_ID_PAGINA"));
                this.subTitulo.setPagina(pag);

                // Stored text carries "%%" for apostrophes, so it is decoded before the caller
                // sees it.
                baseDeDatosACaracteres();
            }
            rs.close();
            stm.close();

        } catch (java.sql.SQLException sqle) {
            existe = false;
            sqle.printStackTrace();
        }

        return existe;
    }

    
    /**
     * Inserts this paragraph as a new row and assigns consecutivo as the highest existing number
     * for the same subtitle and page plus one. For example, with rows 1, 2 and 5 it gets 6; with
     * no rows MAX is SQL NULL, getInt returns 0, and the paragraph gets 1. Returns false when the
     * insert changes no row or an SQLException occurs.
     */
    public boolean guardarDatos(java.sql.Connection conexion) {
        java.sql.PreparedStatement stm;
        java.sql.ResultSet rs;
        boolean exito = true;
        try {


            // Encoding happens before any binding so the stored text has "%%" instead of
            // apostrophes.
            caracteresABaseDeDatos();

            stm = conexion.prepareStatement("SELECT MAX(CONSECUTIVO) maximo FROM DRAVITIA_PARRAFO WHERE CONSECUTIVO_SUBTITULO=? AND SUBTITULO_ID_PAGINA=?");
            stm.setInt(1, this.subTitulo.getConsecutivo());
            stm.setString(2, String.valueOf(this.subTitulo.getPagina().getId()));
            rs = stm.executeQuery();
            // An aggregate query with no GROUP BY returns exactly one row, so next() is not
            // tested.
            rs.next();
            this.consecutivo = rs.getInt("maximo");
            rs.close();
            stm.close();
            this.consecutivo += 1;

            String sql = "INSERT INTO DRAVITIA_PARRAFO (CONSECUTIVO, CONTENIDOES,  ARCHIVOIMAGEN, UBICACIONIMAGEN, CONSECUTIVO_SUBTITULO, SUBTITULO_ID_PAGINA, CODIGO_HTML, TIPO,  RUTARELATIVAIMG)";
            sql += " VALUES(?, ?,  ?, ?, ?, ?, ?, ?, ?)";

            stm = conexion.prepareStatement(sql);
            stm.setInt(1, this.consecutivo);
            // String.valueOf on a null field binds the four-letter text "null" rather than SQL
            // NULL; the same applies to every field bound this way below.
            stm.setString(2, String.valueOf(this.contenidoES));
            stm.setString(3, String.valueOf(this.archivoImagen));
            stm.setString(4, String.valueOf(this.ubicacionImagen));
            stm.setInt(5, this.subTitulo.getConsecutivo());
            stm.setString(6, String.valueOf(this.subTitulo.getPagina().getId()));
            stm.setString(7, String.valueOf(this.codigoHTML));
            stm.setString(8, String.valueOf(this.tipo));
            stm.setString(9, String.valueOf(this.rutaRealtivaImg));

            int ok = stm.executeUpdate();


            stm.close();


            // Restores apostrophes so the object keeps its readable text after saving.
            baseDeDatosACaracteres();

            if (ok == 0) {
                exito = false;
            }
        } catch (java.sql.SQLException sqle) {
            exito = false;
            sqle.printStackTrace();
            // The exception can come after encoding, so decoding is repeated here to leave the
            // fields readable.
            baseDeDatosACaracteres();
        }

        return exito;
    }

    
    /**
     * Replaces each apostrophe in contenidoES and codigoHTML with "%%". For example, "it's"
     * becomes "it%%s". No other field is touched. Text that already contains "%%" cannot be told
     * apart afterwards, and baseDeDatosACaracteres turns it into an apostrophe.
     */
    public void caracteresABaseDeDatos() {
        if (contenidoES != null) {
            if (contenidoES.indexOf("'") != -1) {
                contenidoES = contenidoES.replaceAll("\\'", "%%");
            }
        }
        
        if (codigoHTML != null) {
            if (codigoHTML.indexOf("'") != -1) {
                codigoHTML = codigoHTML.replaceAll("\\'", "%%");
            }
        }
        
    }

    
    /**
     * Reverses caracteresABaseDeDatos: each "%%" becomes an apostrophe, so "it%%s" becomes "it's".
     * In the replacement string the backslash only escapes the apostrophe, and a plain apostrophe
     * is inserted.
     */
    public void baseDeDatosACaracteres() {
        if (contenidoES != null) {
            if (contenidoES.indexOf("%%") != -1) {
                contenidoES = contenidoES.replaceAll("%%", "\\'");
            }
        }
        
         if (codigoHTML != null) {
            if (codigoHTML.indexOf("%%") != -1) {
                codigoHTML = codigoHTML.replaceAll("%%", "\\'");
            }
        }
        
    }

    
    /**
     * Rewrites the content columns of the row matched by consecutivo, page id and subtitle
     * consecutivo, so consecutivo must already come from cargarDatos or guardarDatos. Returns
     * false when no row matched or an SQLException occurs. The key columns themselves are never
     * changed.
     */
    public boolean actualizarDatos(java.sql.Connection conexion) {

        java.sql.PreparedStatement stm;
        boolean exito = true;
        int ok = 0;
        String sql = "";

        try {
            caracteresABaseDeDatos();

            sql = "update DRAVITIA_PARRAFO SET CONTENIDOES=?, ARCHIVOIMAGEN=?, ";
            sql += "UBICACIONIMAGEN=?, TIPO=?,  CODIGO_HTML=?, RUTARELATIVAIMG=? ";
            sql += " where CONSECUTIVO=? AND  SUBTITULO_ID_PAGINA=? AND CONSECUTIVO_SUBTITULO=?";

            stm = conexion.prepareStatement(sql);
            stm.setString(1, String.valueOf(this.contenidoES));
            stm.setString(2, String.valueOf(this.archivoImagen));
            stm.setString(3, String.valueOf(this.ubicacionImagen));
            stm.setString(4, String.valueOf(this.tipo));
            stm.setString(5, String.valueOf(this.codigoHTML));
            stm.setString(6, String.valueOf(this.rutaRealtivaImg));
            stm.setInt(7, this.consecutivo);
            stm.setString(8, String.valueOf(this.subTitulo.getPagina().getId()));
            stm.setInt(9, this.subTitulo.getConsecutivo());

            ok = stm.executeUpdate();
            stm.close();

            baseDeDatosACaracteres();
            if (ok == 0) {
                exito = false;
            }

        } catch (java.sql.SQLException sqle) {
            exito = false;
            sqle.printStackTrace();
            baseDeDatosACaracteres();
        }

        return exito;
    }

    
    /**
     * Deletes only this paragraph's row; the item and link tables are not touched here. Returns
     * false when no row matched or an SQLException occurs.
     */
    public boolean borrarDatos(java.sql.Connection conexion) {

        java.sql.PreparedStatement stm;
        boolean exito = true;
        int ok = 0;
        String sql = "";

        try {
            sql = "DELETE FROM DRAVITIA_PARRAFO WHERE CONSECUTIVO=? AND SUBTITULO_ID_PAGINA=? AND CONSECUTIVO_SUBTITULO=?";

            stm = conexion.prepareStatement(sql);
            stm.setInt(1, this.consecutivo);
            stm.setString(2, String.valueOf(this.subTitulo.getPagina().getId()));
            stm.setInt(3, this.subTitulo.getConsecutivo());

            ok = stm.executeUpdate();
            stm.close();

            if (ok == 0) {
                exito = false;
            }

        } catch (java.sql.SQLException sqle) {
            exito = false;
            sqle.printStackTrace();
        }

        return exito;
    }
    
    /**
     * Builds codigoHTML from tipo, then applies links. A null tipo yields an empty string, and the
     * link step is skipped. Any other tipo goes through the list or layout branch, and
     * cargarEnlaces then reloads the links through the connection. Each link whose tipo is "1", or
     * whose enlaceOneg is "N", replaces its name inside the HTML. A link with tipo "2" is appended
     * after a <br>. Links that match neither rule are ignored.
     */
    public void makeCodigoHTML(java.sql.Connection conexion)
    {
        
       String aling = ""; 
       String vertical = "";
        
        if(tipo == null)
        {
            codigoHTML = "";
        }
        else
        {
            if(!tipo.equals("1"))
            {
                if(tipo.equals("2"))
                    codigoHTML = "<ol>";
                if(tipo.equals("3"))
                    codigoHTML = "<ul>";

                  // List branch: the item HTML is concatenated in the order of itemsLista, so
                  // items must already be loaded or set.
                  ItemsLista aux = null;

                  for(int k = 0; k < this.itemsLista.size(); k++)
                  {
                      aux = (ItemsLista)itemsLista.get(k);

                       codigoHTML += aux.getCodigoHTML();
                   }
                                
                if(tipo.equals("2"))
                    codigoHTML +="</ol>";
                if(tipo.equals("3"))
                    codigoHTML +="</ul>";                
            }
            else
            {
               
                if(ubicacionImagen.equals("SI"))
                {
                    aling ="left";            
                    vertical = "S";
                }
                
                if(ubicacionImagen.equals("SC"))
                {
                    aling ="center";            
                    vertical = "S";
                }
                
                if(ubicacionImagen.equals("SD"))
                {
                    aling ="right";            
                    vertical = "S";
                }
                
                if(ubicacionImagen.equals("II"))
                {
                    aling ="left";            
                    vertical = "I";
                }
                
                if(ubicacionImagen.equals("IC"))
                {
                    aling ="center";            
                    vertical = "I";
                }
                
                if(ubicacionImagen.equals("ID"))
                {
                    aling ="right";            
                    vertical = "I";
                }
                
                if(ubicacionImagen.equals("IZ"))
                {
                    aling ="center";            
                    vertical = "LI";
                }
                
                if(ubicacionImagen.equals("DE"))
                {
                    aling ="center";            
                    vertical = "LD";
                }
                
                if(ubicacionImagen.equals("-"))
                {
                    aling ="left";            
                    vertical = "-";
                }
                
                //construir codigoHTML. 
                if(vertical.equals("S"))
                {
                    // The image src comes from rutaRealtivaImg and the text from contenidoES, both
                    // inserted as they are without escaping.
                    codigoHTML ="<table  width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" valign=\"top\">";
                    codigoHTML +="<tr><td align=\""+aling+"\" valing=\"top\"><img src=\""+this.rutaRealtivaImg+"\"></td></tr>";
                    codigoHTML += "<tr><td class=\"tabla\" valign=\"top\">"+ this.contenidoES +"</td></tr></table>";                    
                }
                
                if(vertical.equals("I"))
                {
                    codigoHTML ="<table  width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" valign=\"top\">";
                    codigoHTML +="<tr><td class=\"tabla\" valign=\"top\">"+ this.contenidoES +"</td></tr>";
                    codigoHTML += "<tr><td align=\""+aling+"\" valing=\"top\" valign=\"top\"><img src=\""+this.rutaRealtivaImg+"\"></td></tr></table>";                       
                }
                
                if(vertical.equals("LI"))
                {
                    codigoHTML ="<table  class=\"tabla\" width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" valign=\"top\">";
                    codigoHTML +="<tr><td  align=\""+aling+"\" valing=\"center\" valign=\"top\"><img src=\""+this.rutaRealtivaImg+"\"></td>";
                    codigoHTML += "<td style=\"padding-left:1em;\" class=\"tabla\" valign=\"top\">"+ this.contenidoES +"</td></tr></table>";                      
                }
                
                if(vertical.equals("LD"))
                {
                    codigoHTML = "<table class=\"tabla\" width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" valign=\"top\">";
                    codigoHTML += "<tr><td style=\"padding-right:1em;\" class=\"tabla\" valign=\"top\">"+ this.contenidoES +"</td>";
                    codigoHTML += "<td align=\""+aling+"\" valing=\"center\"><img src=\""+this.rutaRealtivaImg+"\" valign=\"top\"></td></tr></table>";
                }
                
                if(vertical.equals("-"))
                {
                    codigoHTML = "<table  class=\"tabla\" width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" valign=\"top\">";
                    codigoHTML += "<tr><td class=\"tabla\" valign=\"top\">"+ this.contenidoES +"</td></tr></table>";
                }
            }
        
           Enlace enlace = null;

           // Links are read fresh from the database on every call, so the connection is needed
           // even for list paragraphs.
           this.cargarEnlaces(conexion);

            for(int k = 0; k < enlaces.size(); k++)
            {
              enlace = (Enlace)enlaces.get(k);
              if(enlace.getTipo().equals("1") || enlace.getEnlaceOneg().equals("N"))
              {   
                  String codigo = this.codigoHTML;
                  
                  // The HTML and the link name go through the same normalization so they still
                  // match. Line breaks are removed, runs of spaces are collapsed, and regex
                  // metacharacters become letter+§ tokens, so the name works as a literal pattern
                  // in replaceAll. For example, "Sr. (X)" becomes "Srm§ c§Xb§". Even when the name
                  // is absent, codigoHTML leaves this step without its line breaks or repeated
                  // spaces.
                  codigo = quitaEspacios(codigo);
                  codigo = caracteresRarosEnlaceNegrilla(codigo);

                  String nombre = enlace.getNombre().trim();
                  nombre = quitaEspacios(nombre);
                  nombre = caracteresRarosEnlaceNegrilla(nombre);
                
                  //el enlace
                  String enlaceCodigo = enlace.getCodigoHTML();
                
                  // Only enlaceCodigo's backslashes and dollar signs matter to replaceAll in a
                  // replacement string. Each backslash is doubled so it comes out as a single
                  // literal one, and each $ is parked as ¶ so it is not read as a group reference.
                  if(enlaceCodigo.indexOf("\\") != -1)
                      enlaceCodigo= enlaceCodigo.replaceAll("\\\\","\\\\\\\\");
                  
                  if(enlaceCodigo.indexOf("$") != -1)
                      enlaceCodigo= enlaceCodigo.replace('$','\u00b6');

                  this.codigoHTML =codigo.replaceAll(nombre, enlaceCodigo);
                  // Turns the parked ¶ back into $, which also affects any ¶ already present in
                  // the HTML.
                  this.codigoHTML = this.codigoHTML.replace('\u00b6','$');
                  // Restores the tokens across the whole codigoHTML, including parts the link did
                  // not touch.
                  caracteresNormalesEnlaceNegrilla();
              }
              else
              {
                  if(enlace.getTipo().equals("2"))
                  this.codigoHTML +="<br>"+enlace.getCodigoHTML().trim();
              }
            }
        }
    }
    
   /**
    * Strips \n and \r and collapses runs of spaces. One replaceAll pass only halves a run, so the
    * loop repeats until no double space is left: five spaces become three, then two, then one.
    * Tabs are left as they are.
    */
   public String quitaEspacios(String parrafo)
   { 
            if(parrafo.indexOf("\n")!= -1)
                parrafo = parrafo.replaceAll("\n", "") ;
            
           if(parrafo.indexOf("\r")!= -1)
                parrafo = parrafo.replaceAll("\r", "") ;
         
          while(parrafo.indexOf("  ")!= -1)
            parrafo = parrafo.replaceAll("  ", " ") ;
          
          return parrafo;
   }
   
   /**
    * Replaces each regex metacharacter with a token made of a letter and §: ? becomes a§, )
    * becomes b§, and so on up to . which becomes m§. The pipe becomes Ä through a plain character
    * replace. The tokens contain no metacharacters, so later steps never alter earlier tokens.
    */
   public  String caracteresRarosEnlaceNegrilla(String parrafo)
   {
            if(parrafo.indexOf("?")!= -1)
            parrafo = parrafo.replaceAll("\\?", "a\u00a7") ;
          
       
          if(parrafo.indexOf(")")!= -1)
            parrafo = parrafo.replaceAll("\\)", "b\u00a7") ;
         
       
          if(parrafo.indexOf("(")!= -1)
            parrafo = parrafo.replaceAll("\\(", "c\u00a7") ;
          
          
          if(parrafo.indexOf("\\")!= -1)
            parrafo = parrafo.replaceAll("\\\\", "d\u00a7") ;
          

          if(parrafo.indexOf("$")!= -1)
            parrafo = parrafo.replaceAll("\\$", "e\u00a7") ;
          
          
          if(parrafo.indexOf("+")!= -1)
            parrafo = parrafo.replaceAll("\\+", "f\u00a7") ;
          
          
          if(parrafo.indexOf("*")!= -1)
            parrafo = parrafo.replaceAll("\\*", "g\u00a7") ;
          
          
          
          if(parrafo.indexOf("^")!= -1)
            parrafo = parrafo.replaceAll("\\^", "h\u00a7") ;
          
          
          if(parrafo.indexOf("[")!= -1)
            parrafo = parrafo.replaceAll("\\[", "i\u00a7") ;

          if(parrafo.indexOf("]")!= -1)
            parrafo = parrafo.replaceAll("\\]", "j\u00a7") ;
          
          

         if(parrafo.indexOf("{")!= -1)
            parrafo = parrafo.replaceAll("\\{", "k\u00a7") ;
                  
          

          if(parrafo.indexOf("}")!= -1)
            parrafo = parrafo.replaceAll("\\}", "l\u00a7") ;

          if(parrafo.indexOf(".")!= -1)
            parrafo = parrafo.replaceAll("\\.", "m\u00a7") ;
          
          
          

        
          if(parrafo.indexOf("|")!= -1)
            parrafo = parrafo.replace('|', '\u00c4') ;
        
          
        return parrafo;
   }
   
   /**
    * Reverses caracteresRarosEnlaceNegrilla on codigoHTML only, in the opposite order. In the
    * replacement strings, "\\$" and "\\\\" yield a literal $ and a literal backslash; for the
    * other characters the backslash is harmless. Any text that happens to contain a token such as
    * "m§" or the character Ä is converted too.
    */
   public void caracteresNormalesEnlaceNegrilla()
    {
        if(this.getCodigoHTML().indexOf("\u00c4") != -1)
            this.setCodigoHTML(this.getCodigoHTML().replace('\u00c4','|'));            

        if(this.getCodigoHTML().indexOf("m\u00a7") != -1)
            this.setCodigoHTML(this.getCodigoHTML().replaceAll("m\u00a7","."));
                
        if(this.getCodigoHTML().indexOf("l\u00a7") != -1)
            this.setCodigoHTML(this.getCodigoHTML().replaceAll("l\u00a7","\\}"));
        
        if(this.getCodigoHTML().indexOf("k\u00a7") != -1)
            this.setCodigoHTML(this.getCodigoHTML().replaceAll("k\u00a7","\\{"));    
        
        if(this.getCodigoHTML().indexOf("j\u00a7") != -1)
            this.setCodigoHTML(this.getCodigoHTML().replaceAll("j\u00a7","\\]"));
        
        if(this.getCodigoHTML().indexOf("i\u00a7") != -1)
            this.setCodigoHTML(this.getCodigoHTML().replaceAll("i\u00a7","\\["));
        
        if(this.getCodigoHTML().indexOf("h\u00a7") != -1)
            this.setCodigoHTML(this.getCodigoHTML().replaceAll("h\u00a7","\\^"));
    
        if(this.getCodigoHTML().indexOf("g\u00a7") != -1)
            this.setCodigoHTML(this.getCodigoHTML().replaceAll("g\u00a7","\\*"));

        if(this.getCodigoHTML().indexOf("f\u00a7") != -1)
            this.setCodigoHTML(this.getCodigoHTML().replaceAll("f\u00a7","\\+"));
    
        if(this.getCodigoHTML().indexOf("e\u00a7") != -1)
            this.setCodigoHTML(this.getCodigoHTML().replaceAll("e\u00a7","\\$"));
       
        if(this.getCodigoHTML().indexOf("d\u00a7") != -1)
            this.setCodigoHTML(this.getCodigoHTML().replaceAll("d\u00a7","\\\\"));
       
        if(this.getCodigoHTML().indexOf("c\u00a7") != -1)
            this.setCodigoHTML(this.getCodigoHTML().replaceAll("c\u00a7","("));
       
        if(this.getCodigoHTML().indexOf("b\u00a7") != -1)
            this.setCodigoHTML(this.getCodigoHTML().replaceAll("b\u00a7",")"));
 
        if(this.getCodigoHTML().indexOf("a\u00a7") != -1)
            this.setCodigoHTML(this.getCodigoHTML().replaceAll("a\u00a7","?"));

        
    }
   

   
    /**
     * Replaces itemsLista with the rows from DRAVITIA_ITEMS_LISTA for this paragraph's key, and
     * links each item back to this paragraph. Returns true whenever the query runs, even when it
     * finds no rows, and false only on an SQLException. An exception partway through leaves the
     * items read so far in the list. The decoding call applies to this paragraph's own fields, not
     * to the items.
     */
    public boolean cargarItemsLista(java.sql.Connection conexion)
    {
        boolean tieneItemsLista = false;
       java.sql.PreparedStatement stm;
       java.sql.ResultSet rs;
       
        try
        {
           this.itemsLista = new java.util.ArrayList();
           String sql ="SELECT * FROM DRAVITIA_ITEMS_LISTA WHERE PARRAFO_CONSECUTIVO=? AND PARRAFO_CONSEC_SUBT=? AND PARRAFO_ID_PAGINA=?";
           stm = conexion.prepareStatement(sql);
           stm.setInt(1, this.consecutivo);
           stm.setInt(2, this.subTitulo.getConsecutivo());
           stm.setString(3, String.valueOf(this.subTitulo.getPagina().getId()));
           rs = stm.executeQuery();

           ItemsLista item = null;
           while(rs.next())
           {
             item = new ItemsLista();
             
             item.setConsecutivo(rs.getInt("CONSECUTIVO")); 
             item.setTitulo(rs.getString("TITULO"));
             item.setCodigoHTML(rs.getString("CODIGOHTML"));
              
             item.setParrafo(this);
             this.itemsLista.add(item); 
           }
 
           rs.close() ;
           stm.close() ;
           
           baseDeDatosACaracteres();
           tieneItemsLista = true;
             
        } 
        catch (java.sql.SQLException sqle) 
        {
           sqle.printStackTrace() ;
           tieneItemsLista = false;
        }
        
        return tieneItemsLista;
      }

    /**
     * Works like cargarItemsLista but fills enlaces from DRAVITIA_ENLACES_NEGRILLA, copying the
     * name, URL, tipo, HTML and ENLAC_O_NEGRI flag that makeCodigoHTML uses to choose between
     * replacement and appending. Returns true even when no links exist.
     */
    public boolean cargarEnlaces(java.sql.Connection conexion)
    {
        boolean tieneEnlaces = false;
       java.sql.PreparedStatement stm;
       java.sql.ResultSet rs;
       
        try
        {
           this.enlaces = new java.util.ArrayList();
           String sql ="SELECT * FROM DRAVITIA_ENLACES_NEGRILLA WHERE  CONSECUTIVO_PARRAFO=? AND PARRAFO_CONSEC_SUBTIT=? AND PARRAFO_ID_PAGINA=?";
       	   stm = conexion.prepareStatement(sql);
           stm.setInt(1, this.consecutivo);
           stm.setInt(2, this.subTitulo.getConsecutivo());
           stm.setString(3, String.valueOf(this.subTitulo.getPagina().getId()));
           rs = stm.executeQuery();

           Enlace enlace = null;
           while(rs.next())
           {
             enlace = new Enlace();
             enlace.setNombre(rs.getString("NOMBRE"));
             enlace.setUrl(rs.getString("URL"));
             enlace.setTipo(rs.getString("TIPO"));
             enlace.setCodigoHTML(rs.getString("CODIGO_HTML"));
             enlace.setEnlaceOneg(rs.getString("ENLAC_O_NEGRI"));
             enlace.setParrafo(this);
             this.enlaces.add(enlace);
           }
 
           rs.close() ;
           stm.close() ;

           baseDeDatosACaracteres();
           tieneEnlaces = true;
             
        } 
        catch (java.sql.SQLException sqle) 
        {
           sqle.printStackTrace() ;
           tieneEnlaces = false;
        }
        
        return tieneEnlaces;
      }

    public int getConsecutivo() {
        return consecutivo;
    }

    public void setConsecutivo(int newConsecutivo) {
        consecutivo = newConsecutivo;
    }

    public java.lang.String getContenidoES() {
        return contenidoES;
    }

    public void setContenidoES(java.lang.String newContenidoES) {
        contenidoES = newContenidoES;
    }

    public java.lang.String getArchivoImagen() {
        return archivoImagen;
    }

    public void setArchivoImagen(java.lang.String newArchivoImagen) {
        archivoImagen = newArchivoImagen;
    }

    public java.lang.String getUbicacionImagen() {
        return ubicacionImagen;
    }

    public void setUbicacionImagen(java.lang.String newUbicacionImagen) {
        ubicacionImagen = newUbicacionImagen;
    }

    /**
     * Returns the list object itself, but makeCodigoHTML replaces it through cargarEnlaces, so
     * links added here are not used there.
     */
    public java.util.ArrayList getEnlaces() {
        return enlaces;
    }

    public void setEnlaces(java.util.ArrayList newEnlaces) {
        enlaces = newEnlaces;
    }

    public Subtitulo getSubTitulo() {
        return subTitulo;
    }

    public void setSubTitulo(Subtitulo newSubTitulo) {
        subTitulo = newSubTitulo;
    }


    public String getCodigoHTML() {
        return codigoHTML;
    }

    public void setCodigoHTML(String codigoHTML) {
        this.codigoHTML = codigoHTML;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getRutaRealtivaImg() {
        return rutaRealtivaImg;
    }

    public void setRutaRealtivaImg(String rutaRealtivaImg) {
        this.rutaRealtivaImg = rutaRealtivaImg;
    }

    public java.util.ArrayList getItemsLista() {
        return itemsLista;
    }

    /**
     * Lets a caller supply items for makeCodigoHTML without a database load.
     */
    public void setItemsLista(java.util.ArrayList itemsLista) {
        this.itemsLista = itemsLista;
    }
    
}
