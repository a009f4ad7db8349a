-- Code file tv_103.db (Changhong CH-01): one row per TV key in p38 order (rows 0-37), address 40, command 08 + key.
CREATE TABLE code (id INTEGER PRIMARY KEY, data TEXT);
WITH RECURSIVE k(i) AS (SELECT 0 UNION ALL SELECT i + 1 FROM k WHERE i < 37)
INSERT INTO code (id, data) SELECT i, printf('%02X,%02X,%02X,%02X', 64, 191, i + 8, 247 - i) FROM k;
