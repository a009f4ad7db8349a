-- Code file tv_104.db (Skyworth SW-01): one row per TV key in p38 order (rows 0-37), address 0E, command 08 + key.
CREATE TABLE code (id INTEGER PRIMARY KEY, data TEXT);
WITH RECURSIVE k(i) AS (SELECT 0 UNION ALL SELECT i + 1 FROM k WHERE i < 37)
INSERT INTO code (id, data) SELECT i, printf('%02X,%02X,%02X,%02X', 14, 241, i + 8, 247 - i) FROM k;
