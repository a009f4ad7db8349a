-- Code file stb_202.db (ZTE ZTE-S01): one row per set-top box key in p64 order (rows 0-63), address 30, command 10 + key.
CREATE TABLE code (id INTEGER PRIMARY KEY, data TEXT);
WITH RECURSIVE k(i) AS (SELECT 0 UNION ALL SELECT i + 1 FROM k WHERE i < 63)
INSERT INTO code (id, data) SELECT i, printf('%02X,%02X,%02X,%02X', 48, 207, i + 16, 239 - i) FROM k;
