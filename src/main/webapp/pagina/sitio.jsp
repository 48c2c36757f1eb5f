<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/dravitia.tld" prefix="d" %>
<html>
<head>
<script type="text/javascript">
<d:funcion sitio="${param.sitio}" colorFuente="#000000" background="#FFFFFF" colorFuenteMouseOver="#FFFFFF" backgroundMouseOver="#555555"/>
</script>
</head>
<body>
<d:menu tipo="horizontal" idSitio="${param.sitio}"/>
<br>
<d:barraMenu/>
<d:dravitia dimPagina="100%"/>
</body>
</html>
