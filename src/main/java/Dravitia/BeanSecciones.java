/*
 * Loads a site's main menus with their trees of visible sections from the database and renders
 * them as JavaScript that builds nested pop-up menus, and also builds a breadcrumb list for a
 * page. cargarMenu drives rendering: it empties principales, loads the site and calls cargarNodos,
 * which fills principales through cargarSeccionesPrincipales and recurses through
 * cargarNodosSeccion. It then walks the tree and hands each section with children to menuSeccion.
 * principales is the state shared between these calls. buscarRutaI works upward instead, climbing
 * parents with getSeccionMadre.
 */
package Dravitia;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

public class BeanSecciones {

    /**
     * Main menus of the current load; ordering and duplicate handling come from how MenuPpal
     * compares itself inside the TreeSet.
     */
    private TreeSet principales = null;

    public BeanSecciones() {
        principales = new TreeSet();
    }

    /**
     * Adds one MenuPpal per row for the site, in ascending orden, each loaded through its own
     * cargarDatos, to the existing set rather than a fresh one. Any exception prints its trace and
     * returns false, keeping the menus added before it.
     */
    public boolean cargarSeccionesPrincipales(Connection conexion, Sitio sitio) {
        boolean cargado = false;

        try {

            PreparedStatement stm = conexion.prepareStatement("select orden from dravitia_menuppal where dravitia_menuppal.ID_SITIO=? order by orden");
            stm.setString(1, String.valueOf(sitio.getId()));
            ResultSet rs = stm.executeQuery();

            while (rs.next()) {
                MenuPpal auxiliar = new MenuPpal();
                auxiliar.setOrden(rs.getString("orden"));
                auxiliar.setSitio(sitio);
                auxiliar.cargarDatos(conexion);
                principales.add(auxiliar);
            }
            rs.close();
            stm.close();
            cargado = true;
        } catch (Exception e) {
            e.printStackTrace();
            cargado = false;
        }

        return cargado;
    }

    /**
     * Returns true whenever it finishes; the result of cargarSeccionesPrincipales is ignored and
     * exceptions from the section loaders propagate.
     */
    public boolean cargarNodos(Sitio sitio, Connection conexion) throws Exception {
        boolean cargados = true;
        cargarSeccionesPrincipales(conexion, sitio);
        TreeSet nuevo = new TreeSet();
        //Se carga las primeras secciones
        Iterator iterator = principales.iterator();
        Iterator iterator2 = null;

        MenuPpal menu = null;
        Seccion seccion = null;

        while (iterator.hasNext()) {
            menu = (MenuPpal) iterator.next();
            menu.setSitio(sitio);
            menu.cargarSeccionesMadresVisibles(conexion);
            if (menu.getSecciones().size() != 0) {
                iterator2 = menu.getSecciones().iterator();
                while (iterator2.hasNext()) {
                    seccion = (Seccion) iterator2.next();
                    menu.setSitio(sitio);
                    // Each top section is given its menu first, because cargarNodosSeccion copies
                    // that menu down to every descendant.
                    seccion.setMenu(menu);
                    cargarNodosSeccion(seccion, conexion);
                }
            }
            nuevo.add(menu);
        }
        // principales now holds the menus with their loaded section trees.
        principales = nuevo;

        return cargados;
    }

    /**
     * Depth-first: loads this section's visible children, gives each the parent's menu and
     * recurses; it stops at a section with no loaded children.
     */
    private void cargarNodosSeccion(Seccion seccion, Connection conexion) throws Exception {
        seccion.cargarSeccionesHijosVisibles(conexion);
        Iterator iterator = null;
        Seccion aux = null;

        if (seccion.getSecciones().size() != 0) {
            iterator = seccion.getSecciones().iterator();
            while (iterator.hasNext()) {
                aux = (Seccion) iterator.next();
                aux.setMenu(seccion.getMenu());
                cargarNodosSeccion(aux, conexion);
            }
        }
    }

    /**
     * Returns the source of an icesiLoadMenus function, or an empty string when no main menu has
     * sections. Each main menu with sections becomes a root menu named menu plus its orden, e.g.
     * orden 3 gives window.menu3.
     */
    public String cargarMenu(Connection conexion, Sitio sitio,
            String colorFuente, String colorFuenteMouseOver,
            String background, String backgroundMouseOver) throws Exception {

        String funcion = "";
        // Starting empty keeps menus from an earlier load out of the output, since
        // cargarSeccionesPrincipales only adds.
        this.setPrincipales(new TreeSet());

        sitio.cargarDatos(conexion);

        this.cargarNodos(sitio, conexion);
        TreeSet coleccion = this.getPrincipales();

        Iterator iterator = coleccion.iterator();
        MenuPpal menu;
        Iterator iterador;
        Seccion seccion;
        String nombre = "";
        boolean paso = false;
        String parteFuncion;
        boolean in = false;
        while (iterator.hasNext()) {
            menu = (MenuPpal) iterator.next();
            if (menu.getSecciones().size() > 0) {
                in = true;
                nombre = "menu" + menu.getOrden();
                // The header is written once; its guard names the first menu with sections, so
                // later calls return early once that menu exists.
                if (!paso) {
                    funcion += "function icesiLoadMenus(){\n"
                            + " if (window." + nombre + ")return;";
                    paso = true;
                }
                TreeSet seccionMenu = menu.getSecciones();

                iterador = seccionMenu.iterator();

                parteFuncion = "\nwindow." + nombre
                        + "= new Menu(\"root\",160,18,"
                        + "\"Verdana, Arial, Helvetica, sans-serif\",10,"
                        + "\"" + colorFuente + "\",\"" + colorFuenteMouseOver + "\","
                        + "\"" + background + "\",\"" + backgroundMouseOver + "\","
                        + "\"left\",\"middle\",3,0,1000,-5,7,true,true,true,0,true,true);\n";

                parteFuncion += nombre + ".hideOnMouseOut=true;\n" + nombre
                        + ".bgColor='#555555';\n" + nombre + ".menuBorder=1;\n"
                        + nombre + ".menuLiteBgColor='#FFFFFF';\n" + nombre + ".childMenuIcon=\"" + sitio.getUrlBase() + "arrows.gif\";\n" + nombre
                        + ".menuBorderBgColor='#777777';\n";

                //Se cargan las secciones de la sección principal
                while (iterador.hasNext()) {
                    seccion = (Seccion) iterador.next();
                    if (seccion.getSecciones().size() != 0) {
                        // Submenus go into funcion before parteFuncion, so each submenu variable
                        // exists before this root's addMenuItem names it.
                        funcion += this.menuSeccion(seccion, conexion, colorFuente,
                                colorFuenteMouseOver, background, backgroundMouseOver);

                        // A section with children is added as its submenu variable, lowercased id
                        // plus orden (id SEC with orden 4 gives sec4), not as a quoted label; the
                        // target gets an underscore prefix, so blank becomes _blank.
                        parteFuncion += nombre + ".addMenuItem(" + seccion.getIdSeccion().toLowerCase() + seccion.getOrden() + ", \"window.open('" + textoJs(textoJs(seccion.getUrl())) + "', '_"
                                + seccion.getTarget() + "');\");";
                    } else {
                        parteFuncion += nombre + ".addMenuItem(\"" + textoJs(seccion.getEtiqueta()) + "\", \"window.open('" + textoJs(textoJs(seccion.getUrl())) + "', '_"
                                + seccion.getTarget() + "');\");";
                    }
                }
                funcion += parteFuncion;
            }
        }

        // writeMenus runs once, on nombre, which now holds the last main menu that had sections;
        // the brace closes the function.
        if (in) {
            funcion = funcion + nombre + ".writeMenus();\n}\n\n";
        }
        return funcion;
    }

    /**
     * Emits every descendant submenu before this one, so children are defined before its
     * addMenuItem calls name them; childless sections become labelled items only.
     */
    public String menuSeccion(Seccion seccion, Connection conexion, String colorFuente, String colorFuenteMouseOver, String background, String backgroundMouseOver) {

        String respuesta = "";
        String nombre = seccion.getIdSeccion().toLowerCase() + seccion.getOrden();
        TreeSet menus = seccion.getSecciones();

        Iterator iterador = menus.iterator();
        Seccion menu;
        while (iterador.hasNext()) {
            menu = (Seccion) iterador.next();
            if (menu.getSecciones().size() > 0) {
                respuesta += menuSeccion(menu, conexion, colorFuente, colorFuenteMouseOver, background, backgroundMouseOver);
            }
        }

        respuesta += "window." + nombre + "= new Menu(\"" + textoJs(seccion.getEtiqueta())
                + "\",160,18,\"Verdana, Arial, Helvetica, sans-serif\",10,"
                + "\"" + colorFuente + "\",\"" + colorFuenteMouseOver + "\",\""
                + background + "\",\"" + backgroundMouseOver + "\",\"left\",\"middle\",3,0,1000,-5,7,true,true,true,0,true,true);\n";
        respuesta += nombre + ".hideOnMouseOut=true;\n";
        respuesta += nombre + ".bgColor='#555555';\n";
        respuesta += nombre + ".menuBorder=1;\n";
        respuesta += nombre + ".menuLiteBgColor='#FFFFFF';\n";
        respuesta += nombre + ".menuBorderBgColor='#777777';\n";

        Iterator iterador1 = menus.iterator();
        while (iterador1.hasNext()) {
            menu = (Seccion) iterador1.next();
            if (menu.getSecciones().size() > 0) {
                respuesta += nombre + ".addMenuItem("
                        + menu.getIdSeccion().toLowerCase() + menu.getOrden() + ",  \"window.open('" + textoJs(textoJs(menu.getUrl())) + "', '_"
                        + menu.getTarget() + "');\");";
            } else {
                respuesta += nombre + ".addMenuItem(\"" + textoJs(menu.getEtiqueta()) + "\", \"window.open('" + textoJs(textoJs(menu.getUrl())) + "', '_"
                        + menu.getTarget() + "');\");";
            }
        }
        return respuesta;
    }

    /**
     * Escapa un texto para ponerlo entre comillas en el script: la barra invertida, las comillas,
     * los saltos de línea y "<", para que no cierre la etiqueta script. La url va dentro de dos
     * cadenas (la acción de addMenuItem y la de window.open), por eso se escapa dos veces.
     */
    private static String textoJs(String texto) {
        return String.valueOf(texto).replace("\\", "\\\\").replace("\"", "\\\"").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r").replace("<", "\\x3C");
    }

    /**
     * Fetches IDSECCION_MADRE for this section within the same site and main menu, matched by the
     * menu's orden, and returns that section loaded via cargarDatos. A SQLException or
     * NullPointerException, such as from a section without menu or site, prints the trace and
     * returns null.
     */
    public Seccion getSeccionMadre(Seccion seccion, Connection conexion) {
        try {
            PreparedStatement stm = conexion.prepareStatement("select IDSECCION_MADRE from dravitia_secciones "
                    + "where ID_SECCION=? "
                    + "AND ID_SITIO=? "
                    + "AND ID_MENUPPAL=?");
            stm.setString(1, String.valueOf(seccion.getIdSeccion()));
            stm.setString(2, String.valueOf(seccion.getMenu().getSitio().getId()));
            stm.setObject(3, seccion.getMenu().getOrden());
            ResultSet rs = stm.executeQuery();

            Seccion find = new Seccion();
            rs.next();
            find.setIdSeccion(rs.getString(1));
            find.setMenu(seccion.getMenu());
            find.cargarDatos(conexion);

            rs.close();
            stm.close();
            return find;

        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Result order: a synthetic Inicio entry linking to the site's base URL, the section's
     * MenuPpal, then the visible sections from the top section down to the page's own section.
     */
    public ArrayList buscarRutaI(String id, Connection conexion) {
        Pagina pagina = new Pagina();
        pagina.setId(id);
        pagina.cargarDatos(conexion);
        Seccion seccionBuscar = pagina.getSeccion();
        seccionBuscar.cargarDatos(conexion);
        MenuPpal menu = seccionBuscar.getMenu();
        menu.cargarDatos(conexion);
        Sitio sitio = menu.getSitio();
        sitio.cargarDatos(conexion);
        ArrayList respuesta = new ArrayList();
        Seccion inicio = new Seccion();
        inicio.setEtiqueta("Inicio");
        inicio.setUrl(sitio.getUrlBase());
        inicio.setVisible("S");
        respuesta.add(inicio);
        respuesta.add(menu);
        ArrayList aux = new ArrayList();
        // Climbs until a top section (getIsMadre() == 1) or null. Example: page section C, parent
        // B, grandparent A a top section: aux becomes [C, B], the loop ends on A and the check
        // below appends it. If C is itself a top section, only C is appended.
        do {
            if (seccionBuscar.getIsMadre() != 1) {
                aux.add(seccionBuscar);
                seccionBuscar = getSeccionMadre(seccionBuscar, conexion);
            }
        } while (seccionBuscar != null && seccionBuscar.getIsMadre() != 1);
        // Sin sección madre (no existe o falló la consulta) la ruta sigue con lo hallado.
        if (seccionBuscar != null) {
            aux.add(seccionBuscar);
        }
        // Reading aux backwards puts the top section first (A, B, C); each is reloaded and kept
        // only if visible is exactly S.
        for (int k = aux.size(); k > 0; k--) {
            if (aux.get(k - 1) instanceof Seccion) {
                Seccion seccionAux = (Seccion) aux.get(k - 1);
                seccionAux.cargarDatos(conexion);
                if (seccionAux.getVisible() != null && seccionAux.getVisible().equals("S")) {
                    respuesta.add(seccionAux);
                }
            } else {
                respuesta.add(aux.get(k - 1));
            }
        }
        return respuesta;
    }

    public TreeSet getPrincipales() {
        return principales;
    }

    public void setPrincipales(TreeSet newSeccionesPrincipales) {
        this.principales = newSeccionesPrincipales;
    }
}
