<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/dravitia.tld" prefix="d" %>
<html>
<body>
<d:olib/>
<hr>
<d:estudult/>
</body>
</html>
