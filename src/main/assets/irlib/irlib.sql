-- IR code library, created by IRLibDBManager on first open.
-- dev_type: 1 air conditioner, 2 TV, 3 set-top box, 7 IPTV.
-- brands.models: the brand's model names, comma-separated.
-- models: keyfile = the model's code file (ir_<n>.db, tv_<nnn>.db, stb_<nnn>.db), key_sequence = 3000 or
--   15000 (air conditioner state tables) or the size of the key table (38 TV, 64 STB, 12 IPTV).
-- formats: format_string = the code frame as hex bytes (lead mark, lead space, bit mark, zero space, one space,
--   bit count, each 2 bytes, then the data of a power-on key); crv3 = "start-count|" of the data bytes a code
--   row replaces; match_data = what the smart match compares a learned code with: the 5 timings and 10 empty
--   ones (2 bytes each), 2 empty bytes, the bit count (2 bytes), the data.
-- p12/p38/p64: key -> 1-based row of the code file; p3000/p15000: air conditioner state index (see
--   LibRcCodeUtil.getP3000ACIndex/getP15000ACIndex) -> 0-based row; every "off" state uses row 0.

CREATE TABLE brands (_id INTEGER PRIMARY KEY, dev_type INTEGER, name TEXT, ename TEXT, models TEXT);
CREATE TABLE models (_id INTEGER PRIMARY KEY, dev_type INTEGER, name TEXT, keyfile INTEGER, key_sequence INTEGER, format_id INTEGER);
CREATE TABLE formats (_id INTEGER PRIMARY KEY, dev_type INTEGER, format_id INTEGER, name TEXT, format_string TEXT, crv3 TEXT, match_data TEXT);
CREATE TABLE p12 (key_index INTEGER PRIMARY KEY, code_index INTEGER);
CREATE TABLE p38 (key_index INTEGER PRIMARY KEY, code_index INTEGER);
CREATE TABLE p64 (key_index INTEGER PRIMARY KEY, code_index INTEGER);
CREATE TABLE p3000 (key_index INTEGER PRIMARY KEY, code_index INTEGER);
CREATE TABLE p15000 (key_index INTEGER PRIMARY KEY, code_index INTEGER);

INSERT INTO brands (dev_type, name, ename, models) VALUES (1, '格力', 'Gree', 'GR-01,GR-02');
INSERT INTO brands (dev_type, name, ename, models) VALUES (1, '美的', 'Midea', 'MD-01,MD-02');
INSERT INTO brands (dev_type, name, ename, models) VALUES (1, '海尔', 'Haier', 'HR-01');
INSERT INTO brands (dev_type, name, ename, models) VALUES (1, '大金', 'Daikin', 'DK-01');
INSERT INTO brands (dev_type, name, ename, models) VALUES (2, '海信', 'Hisense', 'HX-01,HX-02');
INSERT INTO brands (dev_type, name, ename, models) VALUES (2, '长虹', 'Changhong', 'CH-01');
INSERT INTO brands (dev_type, name, ename, models) VALUES (2, '创维', 'Skyworth', 'SW-01');
INSERT INTO brands (dev_type, name, ename, models) VALUES (2, 'TCL', 'TCL', 'TC-01');
INSERT INTO brands (dev_type, name, ename, models) VALUES (3, '华为', 'Huawei', 'HW-S01');
INSERT INTO brands (dev_type, name, ename, models) VALUES (3, '中兴', 'ZTE', 'ZTE-S01');
INSERT INTO brands (dev_type, name, ename, models) VALUES (3, '九洲', 'Jiuzhou', 'JZ-S01');
INSERT INTO brands (dev_type, name, ename, models) VALUES (7, '华为', 'Huawei', 'HW-I01');
INSERT INTO brands (dev_type, name, ename, models) VALUES (7, '烽火', 'FiberHome', 'FH-I01');

INSERT INTO models (dev_type, name, keyfile, key_sequence, format_id) VALUES (1, 'GR-01', 1, 3000, 1);
INSERT INTO models (dev_type, name, keyfile, key_sequence, format_id) VALUES (1, 'GR-02', 2, 3000, 2);
INSERT INTO models (dev_type, name, keyfile, key_sequence, format_id) VALUES (1, 'MD-01', 3, 3000, 3);
INSERT INTO models (dev_type, name, keyfile, key_sequence, format_id) VALUES (1, 'MD-02', 4, 15000, 4);
INSERT INTO models (dev_type, name, keyfile, key_sequence, format_id) VALUES (1, 'HR-01', 5, 3000, 5);
INSERT INTO models (dev_type, name, keyfile, key_sequence, format_id) VALUES (1, 'DK-01', 6, 15000, 6);
INSERT INTO models (dev_type, name, keyfile, key_sequence, format_id) VALUES (2, 'HX-01', 101, 38, 1);
INSERT INTO models (dev_type, name, keyfile, key_sequence, format_id) VALUES (2, 'HX-02', 102, 38, 2);
INSERT INTO models (dev_type, name, keyfile, key_sequence, format_id) VALUES (2, 'CH-01', 103, 38, 3);
INSERT INTO models (dev_type, name, keyfile, key_sequence, format_id) VALUES (2, 'SW-01', 104, 38, 4);
INSERT INTO models (dev_type, name, keyfile, key_sequence, format_id) VALUES (2, 'TC-01', 105, 38, 5);
INSERT INTO models (dev_type, name, keyfile, key_sequence, format_id) VALUES (3, 'HW-S01', 201, 64, 1);
INSERT INTO models (dev_type, name, keyfile, key_sequence, format_id) VALUES (3, 'ZTE-S01', 202, 64, 2);
INSERT INTO models (dev_type, name, keyfile, key_sequence, format_id) VALUES (3, 'JZ-S01', 203, 64, 3);
INSERT INTO models (dev_type, name, keyfile, key_sequence, format_id) VALUES (7, 'HW-I01', 301, 12, 1);
INSERT INTO models (dev_type, name, keyfile, key_sequence, format_id) VALUES (7, 'FH-I01', 302, 12, 2);

INSERT INTO formats (dev_type, format_id, name, format_string, crv3, match_data) VALUES (1, 1, 'Gree GR-01', '01,59,00,AB,00,16,00,16,00,40,00,38,23,09,0A,00,00,00,36', '12-7|', '01,59,00,AB,00,16,00,16,00,40,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,38,23,09,0A,00,00,00,36');
INSERT INTO formats (dev_type, format_id, name, format_string, crv3, match_data) VALUES (1, 2, 'Gree GR-02', '01,59,00,B0,00,16,00,16,00,40,00,38,24,09,0A,00,00,00,37', '12-7|', '01,59,00,B0,00,16,00,16,00,40,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,38,24,09,0A,00,00,00,37');
INSERT INTO formats (dev_type, format_id, name, format_string, crv3, match_data) VALUES (1, 3, 'Midea MD-01', '01,70,00,AA,00,15,00,15,00,3F,00,38,B2,09,0A,00,00,00,C5', '12-7|', '01,70,00,AA,00,15,00,15,00,3F,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,38,B2,09,0A,00,00,00,C5');
INSERT INTO formats (dev_type, format_id, name, format_string, crv3, match_data) VALUES (1, 4, 'Midea MD-02', '01,70,00,A8,00,15,00,15,00,3F,00,38,B3,09,0A,00,00,00,C6', '12-7|', '01,70,00,A8,00,15,00,15,00,3F,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,38,B3,09,0A,00,00,00,C6');
INSERT INTO formats (dev_type, format_id, name, format_string, crv3, match_data) VALUES (1, 5, 'Haier HR-01', '01,20,00,C0,00,14,00,14,00,3C,00,38,A6,09,0A,00,00,00,B9', '12-7|', '01,20,00,C0,00,14,00,14,00,3C,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,38,A6,09,0A,00,00,00,B9');
INSERT INTO formats (dev_type, format_id, name, format_string, crv3, match_data) VALUES (1, 6, 'Daikin DK-01', '01,30,00,98,00,12,00,12,00,34,00,38,11,09,0A,00,00,00,24', '12-7|', '01,30,00,98,00,12,00,12,00,34,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,38,11,09,0A,00,00,00,24');
INSERT INTO formats (dev_type, format_id, name, format_string, crv3, match_data) VALUES (2, 1, 'Hisense HX-01', '01,59,00,AB,00,16,00,16,00,40,00,20,04,FB,08,F7', '12-4|', '01,59,00,AB,00,16,00,16,00,40,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,20,04,FB,08,F7');
INSERT INTO formats (dev_type, format_id, name, format_string, crv3, match_data) VALUES (2, 2, 'Hisense HX-02', '01,59,00,AB,00,16,00,16,00,40,00,20,08,F7,08,F7', '12-4|', '01,59,00,AB,00,16,00,16,00,40,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,20,08,F7,08,F7');
INSERT INTO formats (dev_type, format_id, name, format_string, crv3, match_data) VALUES (2, 3, 'Changhong CH-01', '01,56,00,AA,00,15,00,15,00,3F,00,20,40,BF,08,F7', '12-4|', '01,56,00,AA,00,15,00,15,00,3F,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,20,40,BF,08,F7');
INSERT INTO formats (dev_type, format_id, name, format_string, crv3, match_data) VALUES (2, 4, 'Skyworth SW-01', '01,5C,00,AE,00,16,00,17,00,41,00,20,0E,F1,08,F7', '12-4|', '01,5C,00,AE,00,16,00,17,00,41,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,20,0E,F1,08,F7');
INSERT INTO formats (dev_type, format_id, name, format_string, crv3, match_data) VALUES (2, 5, 'TCL TC-01', '00,98,00,98,00,14,00,26,00,4A,00,20,80,7F,08,F7', '12-4|', '00,98,00,98,00,14,00,26,00,4A,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,20,80,7F,08,F7');
INSERT INTO formats (dev_type, format_id, name, format_string, crv3, match_data) VALUES (3, 1, 'Huawei HW-S01', '01,59,00,AB,00,16,00,16,00,40,00,20,28,D7,1C,E3', '12-4|', '01,59,00,AB,00,16,00,16,00,40,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,20,28,D7,1C,E3');
INSERT INTO formats (dev_type, format_id, name, format_string, crv3, match_data) VALUES (3, 2, 'ZTE ZTE-S01', '01,56,00,AA,00,15,00,15,00,3F,00,20,30,CF,1C,E3', '12-4|', '01,56,00,AA,00,15,00,15,00,3F,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,20,30,CF,1C,E3');
INSERT INTO formats (dev_type, format_id, name, format_string, crv3, match_data) VALUES (3, 3, 'Jiuzhou JZ-S01', '01,5C,00,AE,00,16,00,17,00,41,00,20,01,FE,1C,E3', '12-4|', '01,5C,00,AE,00,16,00,17,00,41,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,20,01,FE,1C,E3');
INSERT INTO formats (dev_type, format_id, name, format_string, crv3, match_data) VALUES (7, 1, 'Huawei HW-I01', '01,59,00,AB,00,16,00,16,00,40,00,20,2A,D5,40,BF', '12-4|', '01,59,00,AB,00,16,00,16,00,40,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,20,2A,D5,40,BF');
INSERT INTO formats (dev_type, format_id, name, format_string, crv3, match_data) VALUES (7, 2, 'FiberHome FH-I01', '01,56,00,AA,00,15,00,15,00,3F,00,20,86,79,40,BF', '12-4|', '01,56,00,AA,00,15,00,15,00,3F,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,20,86,79,40,BF');

WITH RECURSIVE k(i) AS (SELECT 0 UNION ALL SELECT i + 1 FROM k WHERE i < 11)
INSERT INTO p12 (key_index, code_index) SELECT i, i + 1 FROM k;
WITH RECURSIVE k(i) AS (SELECT 0 UNION ALL SELECT i + 1 FROM k WHERE i < 37)
INSERT INTO p38 (key_index, code_index) SELECT i, i + 1 FROM k;
WITH RECURSIVE k(i) AS (SELECT 0 UNION ALL SELECT i + 1 FROM k WHERE i < 63)
INSERT INTO p64 (key_index, code_index) SELECT i, i + 1 FROM k;
WITH RECURSIVE k(i) AS (SELECT 1 UNION ALL SELECT i + 1 FROM k WHERE i < 3000)
INSERT INTO p3000 (key_index, code_index) SELECT i, CASE WHEN i <= 1500 THEN i ELSE 0 END FROM k;
WITH RECURSIVE k(i) AS (SELECT 1 UNION ALL SELECT i + 1 FROM k WHERE i < 15000)
INSERT INTO p15000 (key_index, code_index) SELECT i, CASE WHEN i <= 7500 THEN i ELSE 0 END FROM k;
