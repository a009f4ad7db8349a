-- Stand-in data: the air conditioner code file ir_4.db (Midea MD-02, key_sequence 15000) that the cloud's
-- down_new_aclib.php answers for num=4. The server builds the SQLite file from this script.
-- Row 0: power off. Row r (1-7500): the "on" state r of p15000, with s = r - 1: mode s / 1500, temperature
-- 16 + s % 1500 / 100, wind s % 100 / 25, wind direction s % 25 / 5, key s % 5.
-- Data (7 bytes, replacing bytes 12-18 of the format): B3, 08 + mode, temperature - 16, wind * 16 + direction, key, 00,
-- sum of the six bytes.
CREATE TABLE code (id INTEGER PRIMARY KEY, data TEXT);
INSERT INTO code (id, data) VALUES (0, 'B3,00,0A,00,00,00,BD');
WITH RECURSIVE s(i) AS (SELECT 0 UNION ALL SELECT i + 1 FROM s WHERE i < 7499)
INSERT INTO code (id, data) SELECT i + 1, printf('%02X,%02X,%02X,%02X,%02X,%02X,%02X', 179, 8 + i / 1500, i % 1500 / 100,
 i % 100 / 25 * 16 + i % 25 / 5, i % 5, 0, (179 + 8 + i / 1500 + i % 1500 / 100 + i % 100 / 25 * 16 + i % 25 / 5 + i % 5) % 256) FROM s;
