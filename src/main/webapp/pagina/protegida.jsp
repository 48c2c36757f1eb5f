<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/dravitia.tld" prefix="d" %>
<d:seguridad/>
<html>
<body>
<p>Página solo para usuarios registrados.</p>
</body>
</html>
