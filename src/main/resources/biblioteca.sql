-- Base Biblioteca en H2 (MODE=Oracle). Solo crea lo que aún no existe, así puede correr en cada conexión.

-- Títulos del catálogo: un artículo apunta con ARTICLENO al número (titleno) que lo contiene, y
-- un número al de su publicación.
CREATE TABLE IF NOT EXISTS TITLES (
    TITLENO NUMBER(10) PRIMARY KEY,
    TITLE VARCHAR2(1000),
    ARTICLENO NUMBER(10),
    END_VOL1 VARCHAR2(50),
    ISSGEN_STARTDATE DATE,
    CATDATE DATE
);

CREATE TABLE IF NOT EXISTS TITLESERIES (
    TITLENO NUMBER(10),
    SERIESNO NUMBER(10)
);

CREATE TABLE IF NOT EXISTS TITLEAUTHS (
    TITLENO NUMBER(10),
    AUTHORNO NUMBER(10)
);

CREATE TABLE IF NOT EXISTS AUTHORS (
    AUTHORNO NUMBER(10) PRIMARY KEY,
    FNAME VARCHAR2(100),
    SNAME VARCHAR2(100)
);
