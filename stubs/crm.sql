-- Stand-in for the Oracle CRM / gift-voucher server's data (SID CRM), read by the stand-in driver
-- stubs/java/oracle/jdbc/driver/OracleDriver.java (H2 in Oracle mode). db/setup.sh copies this file to
-- ~/.pos-crm-standin/CRM.sql and deletes the old database; the driver loads it at the next connection.
-- Only the tables and columns the program uses. The gift-voucher tables belong to schema MARKSYS
-- (posdb setting GVSCHEMA); the CRM login reaches them by bare name through synonyms, as on the server.

CREATE USER IF NOT EXISTS CRM PASSWORD 'crm_pass' ADMIN;

CREATE TABLE crm_cust_mast (
  sbu_code VARCHAR2(10), cust_id VARCHAR2(20), cust_name VARCHAR2(100), cust_oth_name VARCHAR2(100),
  cust_app_name VARCHAR2(200), cust_type VARCHAR2(10), cust_stat VARCHAR2(10), card_type_id VARCHAR2(10),
  parent_no VARCHAR2(20), expdt DATE, old_card_no VARCHAR2(20),
  PRIMARY KEY (sbu_code, cust_id)
);

CREATE TABLE crm_loyal_types (
  sbu_code VARCHAR2(10), loyal_type VARCHAR2(10), description VARCHAR2(100),
  PRIMARY KEY (sbu_code, loyal_type)
);

CREATE TABLE crm_cust_loyalty_mast (
  sbu_code VARCHAR2(10), cust_id VARCHAR2(20), loyal_type VARCHAR2(10), loyal_points NUMBER(14,2),
  cumm_redem NUMBER(14,2), cumm_expoints NUMBER(14,2), last_red_date DATE,
  PRIMARY KEY (sbu_code, cust_id, loyal_type)
);

CREATE TABLE crm_pos_pay_details (
  sbu_code VARCHAR2(10), loc_code VARCHAR2(10), mach_code VARCHAR2(10), receiptno NUMBER(12), seq_no NUMBER(12),
  txn_date DATE, pay_mode VARCHAR2(10), edc_code VARCHAR2(20), amount NUMBER(14,2), voucherno VARCHAR2(30),
  user_id VARCHAR2(20), remark VARCHAR2(100), cust_code VARCHAR2(20), comp_code VARCHAR2(10),
  upd_status VARCHAR2(1), loy_code VARCHAR2(10), rad_points NUMBER(14,2), crm_upd_stat VARCHAR2(1),
  crm_upd VARCHAR2(1), upd_txn_stat VARCHAR2(1)
);

CREATE TABLE crm_doc_codes (
  sbu_code VARCHAR2(10), doc_code VARCHAR2(10), doc_name VARCHAR2(100), serial_no NUMBER(12),
  PRIMARY KEY (sbu_code, doc_code)
);

CREATE TABLE crm_txn_summary (
  sbu_code VARCHAR2(10), doc_code VARCHAR2(10), doc_no NUMBER(12), seq_no NUMBER(12), loyal_code VARCHAR2(10),
  cust_code VARCHAR2(20), txn_date DATE, points NUMBER(14,2), exces_points NUMBER(14,2), amt NUMBER(14,2),
  loc_code VARCHAR2(10), mach_code VARCHAR2(10), receiptno NUMBER(12), rec_seq_no NUMBER(12), user_id VARCHAR2(20),
  cre_by VARCHAR2(20), cre_date DATE, mod_by VARCHAR2(20), mod_date DATE, ref_doc_code VARCHAR2(10),
  ref_doc_no NUMBER(12), promo_points NUMBER(14,2), old_card_no VARCHAR2(20)
);

CREATE TABLE crmposcuspro (promid VARCHAR2(20), custid VARCHAR2(20), txndat DATE);

CREATE TABLE crm_sysparams (
  sbu_code VARCHAR2(10), para_code VARCHAR2(20), char_val VARCHAR2(100), comments VARCHAR2(500)
);

CREATE TABLE crm_location (sbu_code VARCHAR2(10), loc_code VARCHAR2(10), loc_name VARCHAR2(100));

CREATE SCHEMA MARKSYS;

CREATE TABLE MARKSYS.rmsgiftvouch (
  sbucod VARCHAR2(10), barcod VARCHAR2(30), gvamnt NUMBER(14,2), issddt DATE, issloc VARCHAR2(10),
  solddt DATE, sldloc VARCHAR2(10), redmdt DATE, redloc VARCHAR2(10), status VARCHAR2(1),
  bookno VARCHAR2(10), refrnc VARCHAR2(200), refred VARCHAR2(200), pageno VARCHAR2(10), serial VARCHAR2(10),
  serlet VARCHAR2(5), batcno VARCHAR2(10), autcod VARCHAR2(20), lostrem VARCHAR2(200),
  PRIMARY KEY (sbucod, barcod)
);

CREATE TABLE MARKSYS.rmsthrdprtygv (
  sbucod VARCHAR2(10), barcod VARCHAR2(30), gvamnt NUMBER(14,2), issddt DATE, issloc VARCHAR2(10),
  solddt DATE, sldloc VARCHAR2(10), redmdt DATE, redloc VARCHAR2(10), status VARCHAR2(1),
  bookno VARCHAR2(10), refrnc VARCHAR2(200), refred VARCHAR2(200), pageno VARCHAR2(10), serial VARCHAR2(10),
  serlet VARCHAR2(5), batcno VARCHAR2(10), autcod VARCHAR2(20), lostrem VARCHAR2(200),
  PRIMARY KEY (sbucod, barcod)
);

CREATE TABLE MARKSYS.pospromovoucher (
  sbucod VARCHAR2(10), loccod VARCHAR2(10), barcod VARCHAR2(30), gvamnt NUMBER(14,2), promoid VARCHAR2(20),
  promotype VARCHAR2(1), redmdt DATE, redloc VARCHAR2(10), redby VARCHAR2(20), status VARCHAR2(1),
  creaby VARCHAR2(20), creadt DATE,
  PRIMARY KEY (sbucod, barcod, promoid)
);

CREATE SYNONYM rmsgiftvouch FOR MARKSYS.rmsgiftvouch;
CREATE SYNONYM rmsthrdprtygv FOR MARKSYS.rmsthrdprtygv;
CREATE SYNONYM pospromovoucher FOR MARKSYS.pospromovoucher;

-- == seed data ==
-- SBU 001, location 001 (as posdb and the head-office stand-in). Loyalty card barcode = '110' + 10-digit
-- card number; the card number is cust_id here and cust_sup_id / cust_id on the head office.
--   7000000011  valid, its own parent, 500 points (the redemption customer)
--   7000000028  valid in the CRM (its POS copy says INVLD, so the POS asks the CRM), old card 6000000028
--   7000000035  expired (cust_stat EXP, expdt last month): refused
INSERT INTO crm_loyal_types (sbu_code, loyal_type, description) VALUES ('001','110','LOYALTY POINTS');

INSERT INTO crm_cust_mast (sbu_code, cust_id, cust_name, cust_oth_name, cust_app_name, cust_type, cust_stat, card_type_id, parent_no, expdt, old_card_no) VALUES
('001','7000000011','PERERA','NIMAL','NIMAL PERERA','I','VLD','SIL','7000000011',DATEADD(DAY,365,CURRENT_DATE),NULL),
('001','7000000028','SILVA','KAMALA','KAMALA SILVA','I','VLD','SIL','7000000028',DATEADD(DAY,365,CURRENT_DATE),'6000000028'),
('001','7000000035','FERNANDO','SUNIL','SUNIL FERNANDO','I','EXP','GOL','7000000035',DATEADD(DAY,-30,CURRENT_DATE),NULL);

INSERT INTO crm_cust_loyalty_mast (sbu_code, cust_id, loyal_type, loyal_points, cumm_redem, cumm_expoints, last_red_date) VALUES
('001','7000000011','110',500,0,0,NULL),
('001','7000000028','110',120,0,0,NULL),
('001','7000000035','110',80,0,0,NULL);

-- RED = redemption (posdb setting CRMRDDC), PUR = points earned on purchases
INSERT INTO crm_doc_codes (sbu_code, doc_code, doc_name, serial_no) VALUES
('001','RED','POINTS REDEMPTION',1000),
('001','PUR','PURCHASE POINTS',5000);

INSERT INTO crm_txn_summary (sbu_code, doc_code, doc_no, seq_no, loyal_code, cust_code, txn_date, points, exces_points, amt, loc_code, mach_code,
  receiptno, rec_seq_no, user_id, cre_by, cre_date, mod_by, mod_date, ref_doc_code, ref_doc_no, promo_points, old_card_no) VALUES
('001','PUR',5000,1,'110','7000000011',DATEADD(DAY,-10,CURRENT_DATE),500,0,50000,'001','001',1,0,'cashier','cashier',DATEADD(DAY,-10,CURRENT_DATE),'cashier',DATEADD(DAY,-10,CURRENT_DATE),NULL,0,NULL,NULL),
('001','PUR',4999,1,'110','6000000028',DATEADD(DAY,-40,CURRENT_DATE),120,0,12000,'001','001',1,0,'cashier','cashier',DATEADD(DAY,-40,CURRENT_DATE),'cashier',DATEADD(DAY,-40,CURRENT_DATE),NULL,0,NULL,NULL);

-- POSTXNDOC (comments) is pasted into doc_code in (...); MAXROWS (char_val) into rownum < n
INSERT INTO crm_sysparams (sbu_code, para_code, char_val, comments) VALUES
('001','POSTXNDOC',NULL,'''RED'',''PUR'''),
('001','MAXROWS','20',NULL);

INSERT INTO crm_location (sbu_code, loc_code, loc_name) VALUES ('001','001','DEMO SUPERCENTRE MAIN STREET');

-- gift vouchers: status 1 = redeemable, 2 = redeemed, 0 = not active. Own voucher barcodes carry the
-- amount in characters 8-12 (GV00001 01000 = 1000).
INSERT INTO MARKSYS.rmsgiftvouch (sbucod, barcod, gvamnt, issddt, issloc, solddt, sldloc, redmdt, redloc, status, bookno, refrnc, refred, pageno, serial, serlet, batcno, autcod, lostrem) VALUES
('001','GV0000101000',1000,DATEADD(DAY,-60,CURRENT_DATE),'001',DATEADD(DAY,-30,CURRENT_DATE),'001',NULL,NULL,'1','0001',NULL,NULL,'01','00001','A','B001','AC00001',NULL),
('001','GV0000201000',1000,DATEADD(DAY,-60,CURRENT_DATE),'001',DATEADD(DAY,-30,CURRENT_DATE),'001',DATEADD(DAY,-5,CURRENT_DATE),'001','2','0001',NULL,'001-001-001-7-redeemed','02','00002','A','B001','AC00002',NULL),
('001','GV0000300500',500,DATEADD(DAY,-60,CURRENT_DATE),'001',NULL,NULL,NULL,NULL,'0','0002',NULL,NULL,'01','00003','A','B001','AC00003',NULL),
('001','GV0000401000',1000,DATEADD(DAY,-60,CURRENT_DATE),'001',DATEADD(DAY,-30,CURRENT_DATE),'001',NULL,NULL,'1','0002',NULL,NULL,'02','00004','A','B001','AC00004',NULL);

INSERT INTO MARKSYS.rmsthrdprtygv (sbucod, barcod, gvamnt, issddt, issloc, solddt, sldloc, redmdt, redloc, status, bookno, refrnc, refred, pageno, serial, serlet, batcno, autcod, lostrem) VALUES
('001','TP0000000001',2000,DATEADD(DAY,-60,CURRENT_DATE),'001',DATEADD(DAY,-30,CURRENT_DATE),'001',NULL,NULL,'1','0101',NULL,NULL,'01','10001','T','B101','AT10001',NULL),
('001','TP0000000002',2000,DATEADD(DAY,-60,CURRENT_DATE),'001',DATEADD(DAY,-30,CURRENT_DATE),'001',DATEADD(DAY,-3,CURRENT_DATE),'001','2','0101',NULL,'001-001-001-9-redeemed','02','10002','T','B101','AT10002',NULL);

-- a promotion voucher (own voucher GV0000401000 under promotion GVP001)
INSERT INTO MARKSYS.pospromovoucher (sbucod, loccod, barcod, gvamnt, promoid, promotype, redmdt, redloc, redby, status, creaby, creadt) VALUES
('001','001','GV0000401000',1000,'GVP001','1',NULL,NULL,NULL,'1','admin',DATEADD(DAY,-30,CURRENT_DATE));
