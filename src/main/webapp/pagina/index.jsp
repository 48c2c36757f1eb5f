<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%
	// Deja en la sesión el usuario que TagSeguridad verifica.
	if("POST".equals(request.getMethod()))
	{
		Dravitia.Usuario usuario = new Dravitia.Usuario();
		usuario.setLogin(request.getParameter("login"));
		usuario.setPassword(request.getParameter("password"));
		session.setAttribute("usuario", usuario);
	}
%>
<html>
<body>
<p>${sessionScope.log}</p>
<form method="post" action="${pageContext.request.contextPath}/pagina/index.jsp">
  Usuario: <input type="text" name="login">
  Password: <input type="password" name="password">
  <input type="submit" value="Entrar">
</form>
</body>
</html>
