-- posdb settings and reference rows a fresh install needs to start and sell.
-- Loaded by db/setup.sh after db/posdb.sql.

-- == core settings, users, machine, head para (database) ==
-- SBU 001, location 001, machine 001; the head office (RMS) stand-in is database rmsdb on this server.
INSERT INTO pos_sbu (sbu_code, sbu_name) VALUES ('001','Demo Retail');
INSERT INTO pos_locations (loc_code, loc_name) VALUES ('001','Demo Supercentre Main Street');

-- settings ConnectionPosDB.setSysPara reads at start (all required ones)
INSERT INTO pos_sys_parameters (sbu_code, loc_code, para_code, char_val, num_val, comments, cre_by, cre_date) VALUES
('001','001','DEFSBU','001',NULL,'default SBU','admin',NOW()),
('001','001','DEFLOC','001',NULL,'default location','admin',NOW()),
('001','001','SERVERIP','127.0.0.1',NULL,'head office (RMS) MySQL host','admin',NOW()),
('001','001','DBNAME','rmsdb',NULL,'head office (RMS) database','admin',NOW()),
('001','001','USRNA','rms_user',NULL,'head office (RMS) user','admin',NOW()),
('001','001','TXNDET','txndet.txt',NULL,'sale detail text copy','admin',NOW()),
('001','001','TXNMAS','txnmas.txt',NULL,'sale header text copy','admin',NOW()),
('001','001','TXNPAYDETA','txnpay.txt',NULL,'sale payment text copy','admin',NOW()),
('001','001','REFTXNDET','reftxndet.txt',NULL,'refund detail text copy','admin',NOW()),
('001','001','REFTXNMAS','reftxnmas.txt',NULL,'refund header text copy','admin',NOW()),
('001','001','REFPAYDETA','refpay.txt',NULL,'refund payment text copy','admin',NOW()),
('001','001','PRC','N',NULL,'price round','admin',NOW()),
('001','001','PWDCHG','90',NULL,'password expiry days','admin',NOW()),
('001','001','PWDLEN','6',NULL,'minimum password length','admin',NOW()),
('001','001','PWDSTR','',0,'password strength','admin',NOW()),
('001','001','BILLPTH','bill.txt',NULL,'bill text path','admin',NOW()),
('001','001','SCBLOYPROM','1:1',100,'co-brand card points ratio and divisor','admin',NOW()),
('001','001','PROMITMDIS','1',NULL,'print promotion discount items','admin',NOW()),
('001','001','REFFOLDER','.',NULL,'detail folder','admin',NOW()),
('001','001','DBLENT','N',NULL,'barcode flag','admin',NOW()),
('001','001','ITMDWNPRIM','FR',NULL,'item download: scalable prim_cls','admin',NOW()),
('001','001','ITMDWNSUB','01',NULL,'item download: scalable sub_cls list','admin',NOW()),
('001','001','ROUNDDOWN','',1,'cash rounding step in cents','admin',NOW()),
('001','001','EXLYLT','''NONE''',NULL,'sub_cls excluded from loyalty (quoted SQL list)','admin',NOW()),
('001','001','PRICEREV','',3,'price revision lead days','admin',NOW()),
('001','001','GVSCHEMA','MARKSYS',NULL,'gift voucher schema on the CRM server','admin',NOW()),
('001','001','SEVCHR','F',0,'service charge off','admin',NOW()),
-- read later: CATCODE = item categories printed with a warranty note (finalize), CASHNDELI = cash and carry download only
('001','001','CATCODE','W',NULL,'warranty item categories','admin',NOW()),
('001','001','CASHNDELI','F',NULL,'cash and carry items only','admin',NOW()),
-- ports: files in the working folder (see PosPrint); DEFDIS cre_by = bat path
('001','001','DEFPRN','printer.txt',NULL,'receipt printer port','admin',NOW()),
('001','001','DEFDIS','display.txt',NULL,'customer display port','posconfig.bat',NOW()),
-- CRM stand-in (password empty: TextUti "crmpos")
('001','001','ORCUSERCRM','crm',NULL,'CRM user','admin',NOW()),
('001','001','ORCUPWDCRM','',NULL,'CRM password','admin',NOW()),
('001','001','ORCUDSNCRM','CRM',NULL,'CRM SID','admin',NOW()),
('001','001','CRMSERIP','127.0.0.1',NULL,'CRM host','admin',NOW()),
('001','001','CRMSERPORT','1521',NULL,'CRM port','admin',NOW()),
-- RUPPORAT = bill value per point : points per unit (100:1 = one point for each Rs 100; BilMainCtrl, AddLoyaltyCtrl)
('001','001','RUPPORAT','100:1',NULL,'loyalty points ratio','admin',NOW()),
-- NOTIFY char_val = the message Billing.NotifyAleart shows at sign-off over the held bills
('001','001','NOTIFY','Unfinalized hold bills exist. Finalize or cancel them.',0.1,'sign-off notification','admin',NOW()),
-- own gift voucher books: the first character of the book number (char_val) gives the face value (num_val)
-- of a voucher whose barcode cannot be read (F10 in BillFrmGiftVoucherRedemScan.getGvAmount)
('001','001','GVBOOK','0',1000,'Gift Voucher books 0xxx face value','admin',NOW());

-- receipt header and footer
INSERT INTO pos_head_para (sbu_code, loc_code, head_1, head_2, head_3, cmp_name_1, cmp_name_2, cmp_name_3, telephone, fax, branch, machine_no,
  text_1, text_2, text_3, text_4, text_5, text_6, text_7, text_8, text_9, text_10, text_11, text_12, text_13, text_14, text_15, text_16, text_17, text_18,
  wrnt_1, wrnt_2, wrnt_3, wrnt_4, wrnt_5, wrnt_6, wrnt_7, wrnt_8, wrnt_9, wrnt_10, cre_by, cre_date, mod_by, mod_date) VALUES
('001','001','WELCOME','','','Demo Supercentre','12 Main Street, Colombo','','011-2000000','011-2000001','Main Street','001',
 'Thank you, come again','Goods sold are not returnable','','','','','','','','','','','','','','','','',
 '','','','','','','','','','','admin',NOW(),'admin',NOW());

-- this POS machine; its system date is the load day
INSERT INTO pos_machines (sbu_code, loc_code, mach_code, pos_sysdate, pos_sysdt_chby, receipt_seq, refund_seq) VALUES
('001','001','001',CURDATE(),'admin',0,0);

INSERT INTO version (sbucod, loccod, vernam, vernum, verdat, creaby, creadt) VALUES ('001','001','POS','1.0',CURDATE(),'admin',NOW());

-- users: passwords are MD5 lower-case hex (Login.Md5): cashier / cashier1, manager / manager1
INSERT INTO pos_users (sbu_code, loc_code, user_id, user_name, def_sbu, passwd, sys_allow, active, expusr, pwddat, lstlog, cre_by, cre_date, mod_by, mod_date) VALUES
('001','001','cashier','Demo Cashier','001',MD5('cashier1'),'1','1','1',CURDATE(),CURDATE(),'admin',NOW(),'admin',NOW()),
('001','001','manager','Demo Manager','001',MD5('manager1'),'2','1','1',CURDATE(),CURDATE(),'admin',NOW(),'admin',NOW());

-- reference rows for a sale without a download (same as the head-office stand-in)
INSERT INTO pos_cust_type (sbu_code, loc_code, cust_type, cust_desc, disc_flg, disc_mod, mngval, clsnam, prnabl, cre_by, cre_date, mod_by, mod_date) VALUES
('001','001','1','GENERAL','N','N',0,'','Y','admin',NOW(),'admin',NOW());
INSERT INTO pos_pay_mode (sbu_code, loc_code, pay_mode, pay_desc, dis_flg, dis_amt, dis_bank, dis_cust, dis_remark, dis_vou, dwn_flg, cre_by, cre_date, mod_by, mod_date) VALUES
('001','001','cs','01-CASH','N','1','','','','','T','admin',NOW(),'admin',NOW()),
('001','001','cr','02-CREDIT CARD','N',0,'','','','','T','admin',NOW(),'admin',NOW()),
('001','001','gv','03-GIFT VOUCHER','N','1','','','','','T','admin',NOW(),'admin',NOW());
INSERT INTO pos_counters (sbu_code, loc_code, counter_no, counter_name, text1, text2, text3, text4, text5, cre_by, cre_date, mod_by, mod_date) VALUES
('001','001','1','COUNTER 1','','','','','','admin',NOW(),'admin',NOW());
INSERT INTO pos_itmmaster (sbu_code, loc_code, plu_code, item_code, itm_desc, ean_code, bar_code, prim_cls, sub_cls, det_cls, unit_price, disc_per, ws_disc_per, tax_per,
  non_weighable, promo_id, scalable, counter_no, max_bill_qty, catcd5, catcd7, catcd8, catcd9, catcod, cre_by, cre_date, mod_by, mod_date) VALUES
('001','001','100001','1000001','MILK POWDER 400G','4790001000011','4790001000011','GR','01','01',950.00,0,0,0,'Y','0','N','1',0,'','','','','G','admin',NOW(),'admin',NOW()),
('001','001','100002','1000002','TEA 100G','4790001000028','4790001000028','GR','01','01',320.00,0,0,0,'Y','0','N','1',0,'','','','','G','admin',NOW(),'admin',NOW()),
('001','001','100003','1000003','BISCUITS 200G','4790001000035','4790001000035','GR','01','01',180.00,0,0,0,'Y','0','N','1',0,'','','','','G','admin',NOW(),'admin',NOW()),
('001','001','100004','1000004','CARROTS 1KG','4790001000042','4790001000042','FR','01','01',400.00,0,0,0,'N','0','Y','1',0,'','','','','F','admin',NOW(),'admin',NOW()),
-- weighed at the counter: its scale label carries the 5-digit PLU (BilFrmBillingMain.errorPluCode), e.g. 2020001020003
('001','001','20001','1000020','BEANS LOOSE 1KG','','','FR','01','01',300.00,0,0,0,'N','0','Y','1',0,'','','','','F','admin',NOW(),'admin',NOW());
-- free-item promotion FR01 as the promotions download brings it (stubs/rms.sql): 2 x TEA 100G gives 1 x BISCUITS 200G
INSERT INTO pospromofrhead (sbucod, loccod, plucod, qtyplu, promid, catcd1, catcd2, creaby, creadt) VALUES
('001','001','100002','2','FR01','T','','admin',NOW());
INSERT INTO pospromofrdet (sbucod, loccod, plucod, qtyplu, promid, catcd1, creaby, creadt) VALUES
('001','001','100003','1','FR01','T','admin',NOW());


-- staff sale (customer type S: discounts on, 5 % on GR/01/01, staff company and member), a price-revision item (catcd8 '1'),
-- a gift-voucher item (prim_cls G0) and the alternative-price barcode of MILK POWDER shown for promo barcode 4444440000017
INSERT INTO pos_cust_type (sbu_code, loc_code, cust_type, cust_desc, disc_flg, disc_mod, mngval, clsnam, prnabl, cre_by, cre_date, mod_by, mod_date) VALUES
('001','001','S','STAFF','T','N',0,'','Y','admin',NOW(),'admin',NOW());
INSERT INTO pos_disc_rates (sbu_code, loc_code, cust_type, prim_cls, sub_cls, det_cls, disc_rate, cre_by, cre_date, mod_by, mod_date) VALUES
('001','001','S','GR','01','01',5,'admin',NOW(),'admin',NOW());
INSERT INTO pos_comp_codes (comp_code, comp_desc) VALUES ('001','DEMO RETAIL');
INSERT INTO pos_pyemp_master (sbucod, loccod, emp_no, epf_no, emp_name, sbu_name, nic_no, creaby, creadt) VALUES
('001','001','E0001','1001','DEMO STAFF MEMBER','Demo Retail','850000001V','admin',NOW());
INSERT INTO pos_itmmaster (sbu_code, loc_code, plu_code, item_code, itm_desc, ean_code, bar_code, prim_cls, sub_cls, det_cls, unit_price, disc_per, ws_disc_per, tax_per,
  non_weighable, promo_id, scalable, counter_no, max_bill_qty, catcd5, catcd7, catcd8, catcd9, catcod, cre_by, cre_date, mod_by, mod_date) VALUES
('001','001','100008','1000008','LUNCH PACKET','4790001000080','4790001000080','GR','01','01',250.00,0,0,0,'Y','0','N','1',0,'','','1','','G','admin',NOW(),'admin',NOW()),
('001','001','100009','1000009','GIFT VOUCHER 1000','4790001000097','4790001000097','G0','01','01',1000.00,0,0,0,'Y','0','N','1',0,'','','','','G','admin',NOW(),'admin',NOW());
INSERT INTO pos_itmmaster_alt_bar_code (sbu_code, loc_code, bar_code, counter_no, det_cls, disc_per, ean_code, item_code, itm_desc, non_weighable, plu_code, prim_cls,
  promo_id, scalable, sub_cls, tax_per, unit_price, ws_disc_per, cre_by, cre_date) VALUES
('001','001','2000000000011','1','01',0,'','1000001','MILK POWDER 400G','Y','100001','GR','0','N','01',0,940.00,0,'admin',NOW());

-- price-off promotion 901 as the promotions download brings it (stubs/rms.sql): MILK POWDER (PLU 100001) on a bill of
-- 500 to 100000 draws a price-off item (head office rms_promo_barcode, catgry ITEMOFF) offered to the customer
INSERT INTO pospromohead (sbucod, loccod, promid, descri, pstadt, penddt, status, `repeat`, displu) VALUES
('001','001','901','PRICE OFF OFFER #ITEMOFF#',CURDATE() - INTERVAL 30 DAY,CURDATE() + INTERVAL 365 DAY,'T','0','');
INSERT INTO pospromodet (sbucod, loccod, promid, critno, eveord, exper1, exper2, exper3, printb) VALUES
('001','001','901','C1',1,'ITEMOFF = OFFGRP NOMI 1','and RESULTTYPE = R1','','Y');
INSERT INTO pospromnomin (sbucod, loccod, promid, catcd1, itmcod, plucod, creaby, creadt) VALUES
('001','001','901','OFFGRP','1000001','100001','admin',NOW());
INSERT INTO pospromreslt (sbucod, loccod, promid, reslid, restyp, restxt, distyp, distxt, disamt, itmcod, plucod, maxqty, prmqty, creaby, creadt) VALUES
('001','001','901','R1','I','PRICEOFF FROM 500 TO ANY ANY 100000','D','PRICE OFF OFFER',0,'','',0,0,'admin',NOW());

-- == CRM stand-in settings (CRM) ==
-- CRM host, SID, user and password rows are in the core section; GVSCHEMA there names the gift-voucher schema
-- MARKSYS of the CRM stand-in (stubs/crm.sql). CRMRDDC = CRM document code of a points redemption.
INSERT INTO pos_sys_parameters (sbu_code, loc_code, para_code, char_val, num_val, comments, cre_by, cre_date) VALUES
('001','001','CRMRDDC','RED',NULL,'CRM points redemption doc_code','admin',NOW());
INSERT INTO pos_loyal_types (sbu_code, loc_code, loyal_type, description, flg_discusid, flg_disloyal, flg_disrem, flg_edtloyal) VALUES
('001','001','110','LOYALTY POINTS','F','F','F','Y');
-- pay mode ly = loyalty points redemption through the CRM (BillFrmFinalize -> BillCustomerRedeemeInfo)
INSERT INTO pos_pay_mode (sbu_code, loc_code, pay_mode, pay_desc, dis_flg, dis_amt, dis_bank, dis_cust, dis_remark, dis_vou, dwn_flg, cre_by, cre_date, mod_by, mod_date) VALUES
('001','001','ly','05-LOYALTY REDEEM','N','1','','','','','T','admin',NOW(),'admin',NOW());
-- gift-voucher types as the download brings them (pop_up 1 = own voucher, 2 = third-party voucher; checked on the
-- CRM stand-in's MARKSYS.rmsgiftvouch / rmsthrdprtygv). Finalize files a gv payment by the type code's first letter:
-- A = own voucher (saved to posgiftvouch, then marked redeemed on the head office), O = other.
INSERT INTO pos_gv_types (sbu_code, loc_code, gv_code, gv_desc, pop_up, start_date, end_date, cre_by, cre_date) VALUES
('001','001','AGV1','GIFT VOUCHER 1000','1',CURDATE() - INTERVAL 30 DAY,CURDATE() + INTERVAL 365 DAY,'admin',NOW()),
('001','001','OTP1','THIRD PARTY VOUCHER','2',CURDATE() - INTERVAL 30 DAY,CURDATE() + INTERVAL 365 DAY,'admin',NOW());
-- loyalty customers as the download brings them from the head office (stubs/rms.sql, CRM section)
INSERT INTO pos_loy_cust_sup_mas (sbu_code, loc_code, cust_sup_id, cust_sup_flg, name, address1, address2, address3, telno, faxno, mobile, email, nic, expdt, parent_no, card_type, pntofd, cussta, catcd1) VALUES
('001','001','7000000011','C','NIMAL PERERA','11 Galle Road','Colombo','','0112700011','','0777000011','','700000011V',CURDATE() + INTERVAL 365 DAY,'7000000011','SIL','1','VLD',''),
('001','001','7000000028','C','KAMALA SILVA','28 Temple Road','Kandy','','0812700028','','0777000028','','700000028V',CURDATE() + INTERVAL 365 DAY,'7000000028','SIL','1','INVLD',''),
('001','001','7000000035','C','SUNIL FERNANDO','35 Sea Street','Negombo','','0312700035','','0777000035','','700000035V',CURDATE() - INTERVAL 30 DAY,'7000000035','GOL','1','INVLD','');

-- == FriMi settings (FriMi) ==
-- FRIMI: num_val = terminal id (tid), char_val = merchant id (mid), comments = merchant ref (the FriMi file
-- download, FDFileDownloadMainCtrl.downloadFrimiInfo, writes the same from rms_pos_frimi_ids_head/det).
-- The code cuts the tid at the first "." of num_val and builds the request id from it, so num_val must read
-- back with its decimals (DECIMAL column: 10001 reads "10001.0000").
-- FRIMIURL: comments = URL of the FriMi service (stand-in stubs/java/frimi/FrimiServer), num_val = the day's
-- FriMi request sequence (BillFinalizeCtrl.insertFrimiData; reset to 0 at day end).
INSERT INTO pos_sys_parameters (sbu_code, loc_code, para_code, char_val, num_val, comments, cre_by, cre_date) VALUES
('001','001','FRIMI','200100000001',10001,'M001001','admin',NOW()),
('001','001','FRIMIURL','',0,'http://127.0.0.1:18089/frimi','admin',NOW());
INSERT INTO pos_pay_mode (sbu_code, loc_code, pay_mode, pay_desc, dis_flg, dis_amt, dis_bank, dis_cust, dis_remark, dis_vou, dwn_flg, cre_by, cre_date, mod_by, mod_date) VALUES
('001','001','fm','04-FRIMI','N','1','','','','','T','admin',NOW(),'admin',NOW());

-- == card terminal settings (EDC) ==
-- Card payments (pay mode cr) go through the card terminal: SINGL_SWIP 1 = use the terminal, EDC_PRO = its type
-- (1 = HNB, edc.libecr / lib/libecr_edc_package.so; 2 = Com Bank, edc.ecr / lib/libcbaecr.so; stand-in stubs/edc).
INSERT INTO pos_sys_parameters (sbu_code, loc_code, para_code, char_val, num_val, comments, cre_by, cre_date) VALUES
('001','001','SINGL_SWIP','1',NULL,'card payments through the EDC terminal','admin',NOW()),
('001','001','EDC_PRO','1',NULL,'EDC terminal type 1 HNB, 2 Com Bank','admin',NOW());
-- EDC types: getEdcCode files a terminal host name HNB under HNB and every other host under HSBC.
INSERT INTO pos_edc_types (sbu_code, loc_code, edc_code, comp_name, cre_by, cre_date, mod_by, mod_date) VALUES
('001','001','01','HNB','admin',NOW(),'admin',NOW()),
('001','001','02','HSBC','admin',NOW(),'admin',NOW());
-- card types (two-character codes; catcd1 '1' = the fallback for an unknown BIN) and the BIN of the stand-in's
-- test card 4111 11.. 1111 (bank_name = the card type's comp_name, so the finalize card list holds it)
INSERT INTO pos_card_type (sbu_code, loc_code, comp_code, comp_name, binlen, catcd1, cre_by, cre_date, mod_by, mod_date) VALUES
('001','001','VI','VISA',6,'0','admin',NOW(),'admin',NOW()),
('001','001','MC','MASTER',6,'0','admin',NOW(),'admin',NOW()),
('001','001','OT','OTHER CARDS',6,'1','admin',NOW(),'admin',NOW());
INSERT INTO pos_bank_bin_types (sbu_code, loc_code, bank_comp_code, bank_name, bin_no, rpd_comp_code, cre_by, cre_date, mod_by, mod_date) VALUES
('001','001','VI','VISA','411111','VI','admin',NOW(),'admin',NOW());


-- == printer and display ports (PosPrint) ==
-- DEFPRN / DEFDIS rows are in the core section above (files printer.txt, display.txt in the working
-- folder; print.PosPrint appends to them). DEFOUTPATH switches the paper cut code: 'OFF' = no cut.
INSERT INTO pos_sys_parameters (sbu_code, loc_code, para_code, char_val, num_val, comments, cre_by, cre_date) VALUES
('001','001','DEFOUTPATH','ON',NULL,'printer cutter ON/OFF','admin',NOW());
