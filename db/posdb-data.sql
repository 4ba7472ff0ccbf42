-- posdb settings and reference rows a fresh install needs to start and sell.
-- Loaded by db/setup.sh after db/posdb.sql.

-- == core settings, users, machine, head para (database) ==

-- == CRM stand-in settings (CRM) ==

-- == FriMi settings (FriMi) ==

-- == card terminal settings (EDC) ==

-- == printer and display ports (PosPrint) ==
