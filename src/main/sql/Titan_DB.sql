-- Schema of src/main/assets/Titan_DB.sqlite, the database SqliteHelper copies on first start.
-- Rebuild (from the project root):
--   rm -f src/main/assets/Titan_DB.sqlite && sqlite3 src/main/assets/Titan_DB.sqlite < src/main/sql/Titan_DB.sql
-- Column order follows SqliteHelper's positional reads (cursor.getString(i) after select *).

PRAGMA journal_mode = DELETE;
PRAGMA user_version = 1;

CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');

CREATE TABLE Employee_Details (
	PersonalNo TEXT,
	Name TEXT,
	IsManager TEXT,
	Gender TEXT,
	Department TEXT,
	Level TEXT,
	Location TEXT,
	Manager TEXT,
	UserPicPath TEXT,
	LastLoginTime TEXT,
	ManagerID TEXT,
	EmployeeGroup TEXT,
	DepartmentID TEXT
);

CREATE TABLE Calender_Info (
	ColourCode TEXT,
	Date TEXT,
	Status TEXT,
	ToolTip TEXT
);

CREATE TABLE LeaveBalance_Info (
	Balance TEXT,
	LeaveName TEXT,
	Year TEXT,
	IsVisible TEXT,
	LeaveCode TEXT,
	SeqNo TEXT,
	ShowBalance TEXT
);

CREATE TABLE PunchData_Info (
	Attr1 TEXT,
	Attr2 TEXT,
	InPunch TEXT,
	OutPunch TEXT,
	MidPunchEnd TEXT,
	MidPunchStart TEXT,
	PunchDate TEXT
);

CREATE TABLE Shift_Details (
	Date TEXT,
	EndTime TEXT,
	ShiftCode TEXT,
	StartTime TEXT,
	ShiftText TEXT,
	IsOffOrHoliday TEXT
);

CREATE TABLE Break_Details (
	EndBreak TEXT,
	SeqNo TEXT,
	ShiftCode TEXT,
	StartBreak TEXT
);

CREATE TABLE Leave_RequestStatus (
	CreatedDateTime TEXT,
	EndDate TEXT,
	LeaveType TEXT,
	Pernr TEXT,
	RequestId TEXT,
	StartDate TEXT,
	Status TEXT,
	endDayDuration TEXT,
	stDayDuration TEXT,
	AbsDays TEXT,
	CalDays TEXT,
	empName TEXT,
	empComment TEXT,
	WorkItemId TEXT,
	ReqType TEXT,
	TimeStamp TEXT
);

CREATE TABLE onDuty_RequestStatus (
	CreatedDateTime TEXT,
	EndDate TEXT,
	EndTime TEXT,
	ORGEH TEXT,
	OrgVisited TEXT,
	PERSK TEXT,
	Pernr TEXT,
	PlaceVisited TEXT,
	RequestId TEXT,
	StartDate TEXT,
	StartTime TEXT,
	Status TEXT,
	empName TEXT,
	empComment TEXT,
	WorkItemId TEXT,
	PreviousDay TEXT
);

CREATE TABLE Attendance_RequestStatus (
	CreatedDateTime TEXT,
	Date TEXT,
	FTPReason TEXT,
	InPunch TEXT,
	MidPunchEnd TEXT,
	MidPunchStart TEXT,
	OutPunch TEXT,
	Pernr TEXT,
	RequestId TEXT,
	ShiftPeriod TEXT,
	Status TEXT,
	empName TEXT,
	empComment TEXT,
	WorkItemId TEXT,
	RequestType TEXT
);

CREATE TABLE coupon_Details (
	EmpDivision TEXT,
	EmpCoupon TEXT,
	EmpCode TEXT,
	AuthResult TEXT
);

CREATE TABLE Offline_Requests (
	Request_url TEXT,
	Result TEXT,
	Request_date TEXT,
	Status TEXT,
	Request_Type TEXT
);

CREATE TABLE All_Exceptions (
	Exception_Type TEXT,
	ClassName TEXT,
	MethodName TEXT,
	Date TEXT
);

VACUUM;
