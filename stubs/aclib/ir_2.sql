-- Stand-in data: the air conditioner code file ir_2.db (Gree GR-02, key_sequence 3000) that the cloud's
-- down_new_aclib.php answers for num=2. The server builds the SQLite file from this script.
-- Row 0: power off. Row r (1-1500): the "on" state r of p3000, with s = r - 1: mode s / 300, temperature
-- 16 + s % 300 / 20, wind s % 20 / 5, wind direction s % 5.
-- Data (7 bytes, replacing bytes 12-18 of the format): 24, 08 + mode, temperature - 16, wind * 16 + direction, 00, 00,
-- sum of the six bytes.
CREATE TABLE code (id INTEGER PRIMARY KEY, data TEXT);
INSERT INTO code (id, data) VALUES (0, '24,00,0A,00,00,00,2E');
WITH RECURSIVE s(i) AS (SELECT 0 UNION ALL SELECT i + 1 FROM s WHERE i < 1499)
INSERT INTO code (id, data) SELECT i + 1, printf('%02X,%02X,%02X,%02X,%02X,%02X,%02X', 36, 8 + i / 300, i % 300 / 20,
 i % 20 / 5 * 16 + i % 5, 0, 0, (36 + 8 + i / 300 + i % 300 / 20 + i % 20 / 5 * 16 + i % 5) % 256) FROM s;
