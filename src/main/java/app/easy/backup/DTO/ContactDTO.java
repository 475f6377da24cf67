/*
 * Holds one contact's data as a group of small value classes, one for each kind of contact detail
 * such as a name, phone, email, postal address or photo. The outer class has no state of its own
 * and only scopes these classes. Each class takes all of its values in its constructor and has a
 * getter and setter per field. None of them validates, copies or derives anything, so whatever is
 * stored, including null or empty text, is returned unchanged.
 */
package app.easy.backup.DTO;

/**
 * Every nested class is a non-static inner class, so an instance can only be made through an
 * enclosing ContactDTO, as in new ContactDTO().new PhoneColumn(number, type, label). From outside
 * this package only EmailColumn can be named, because the other classes have package access.
 */
public class ContactDTO {

    /**
     * Keeps a display name beside the separate name parts and their phonetic spellings. Nothing
     * builds DisplayName from the parts, so changing GivenName or FamilyName through a setter
     * leaves DisplayName as it was.
     */
    class StructuredNameColumn
    {
        /**
         * These fields have package access, as do the fields of most classes below, so code in
         * this package can read or overwrite them directly without going through the setters.
         */
        String DisplayName;
        String GivenName;
        String FamilyName;
        String Prefix;
        String MiddleName;
        String Suffix;
        String PhoneticGivenName;
        String PhoneticMiddleName;
        String PhoneticFamilyName;

        /**
         * All nine parameters are Strings, so argument order is the only guard: passing FamilyName
         * before GivenName compiles and stores each value in the other's field. Any argument may
         * be null.
         */
        public StructuredNameColumn(String DisplayName,String GivenName,String FamilyName,String Prefix,String MiddleName,String Suffix,String PhoneticGivenName, String PhoneticMiddleName, String PhoneticFamilyName)
        {
            this.DisplayName = DisplayName;
            this.GivenName = GivenName;
            this.FamilyName = FamilyName;
            this.Prefix = Prefix;
            this.MiddleName = MiddleName;
            this.Suffix = Suffix;
            this.PhoneticGivenName = PhoneticGivenName;
            this.PhoneticMiddleName = PhoneticMiddleName;
            this.PhoneticFamilyName = PhoneticFamilyName;
        }

        /**
         * These accessors start with a capital Get or Set, so tools that find properties by the
         * JavaBeans lowercase get/set naming rule do not treat them as properties.
         */
        public String GetStructuredNameDisplayName(){ return this.DisplayName;}
        public String GetStructuredNameGivenName(){ return this.GivenName;}
        public String GetStructuredNameFamilyName() { return this.FamilyName;}
        public String GetStructuredNamePrefix() { return this.Prefix;}
        public String GetStructuredNameMiddleName() { return this.MiddleName;}
        public String GetStructuredNameSuffix() { return this.Suffix;}
        public String GetStructuredNamePhoneticGivenName() {return this.PhoneticGivenName;}
        public String GetStructuredNamePhoneticMiddleName() {return this.PhoneticMiddleName;}
        public String GetStructuredNamePhoneticFamilyName() {return this.PhoneticFamilyName;}

        public void SetStructuredNameDisplayName(String DisplayName){ this.DisplayName = DisplayName;}
        public void SetStructuredNameGivenName(String GivenName){this.GivenName = GivenName;}
        public void SetStructuredNameFamilyName(String FamilyName){this.FamilyName = FamilyName;}
        public void SetStructuredNamePrefix(String Prefix){this.Prefix = Prefix;}
        public void SetStructuredNameMiddleName(String MiddleName){this.MiddleName = MiddleName;}
        public void SetStructuredNameSuffix(String Suffix){this.Suffix = Suffix;}
        public void SetStructuredNamePhoneticGivenName(String PhoneticGivenName){this.PhoneticGivenName = PhoneticGivenName;}
        public void SetStructuredNamePhoneticMiddleName(String PhoneticMiddleName){this.PhoneticMiddleName = PhoneticMiddleName;}
        public void SetStructuredNamePhoneticFamilyName(String PhoneticFamilyName){this.PhoneticFamilyName = PhoneticFamilyName;}

    }

    /**
     * Stores a number with an int Type and a free-text Label. The class gives neither value a
     * meaning and does not relate them, and it keeps the number as text exactly as passed, with no
     * normalising.
     */
    class PhoneColumn
    {
        String Number;
        int Type;
        String Label;

        public PhoneColumn(String Number, int Type, String Label)
        {
            this.Number = Number;
            this.Type = Type;
            this.Label = Label;
        }

        public String GetPhoneNumber(){return this.Number;}
        public int GetPhoneType(){return this.Type;}
        public String GetPhoneLabel(){return this.Label;}
        public void SetPhoneNumber(String Number){this.Number = Number;}
        public void SetPhoneType(int Type){this.Type = Type;}
        public void SetPhoneLabel(String Label){this.Label = Label;}
    }

    /**
     * Unlike most classes here it is public and its fields are private, so it can be used outside
     * this package, and its state can be reached only through the constructor and accessors. Its
     * accessors use the lowercase get/set prefix.
     */
    public class EmailColumn
    {
        private String Address;
        private int Type;
        private String Label;

        public EmailColumn(String Address, int Type, String Label)
        {
            this.Address = Address;
            this.Type = Type;
            this.Label = Label;
        }

        public String getEmailAddress() {
            return Address;
        }

        public int getEmailType() {
            return Type;
        }

        public String getEmailLabel() {
            return Label;
        }

        public void setEmailAddress(String Address){this.Address = Address;}
        public void setEmailType(int Type){this.Type = Type;}
        public void setEmailLabel(String Label){this.Label = Label;}

    }


    /**
     * The constructor takes one int, Type, in second place, and eight Strings. If two String
     * arguments are swapped, such as Title and Department, the code still compiles and stores each
     * value in the wrong field.
     */
    class OrganisationColumn
    {
        String Company;
        int Type;
        String Label;
        String Title;
        String Department;
        String Job_Description;
        String Symbol;
        String PhoneticName;
        String OfficeLocation;

        public OrganisationColumn(String Company, int Type, String Label, String Title, String Department, String Job_Description, String Symbol, String PhoneticName, String OfficeLocation)
        {
            this.Company = Company;
            this.Type = Type;
            this.Label = Label;
            this.Title = Title;
            this.Department = Department;
            this.Job_Description = Job_Description;
            this.Symbol = Symbol;
            this.PhoneticName = PhoneticName;
            this.OfficeLocation = OfficeLocation;

        }

        public String GetOrganisationCompany(){return this.Company;}
        public int GetOrganisationType(){return this.Type;}
        public String GetOrganisationLabel(){return this.Label;}
        public String GetOrganisationTitle() {return this.Title;}
        public String GetOrganisationDepartment() {return this.Department;}
        public String GetOrganisationJobDescription() {return this.Job_Description;}
        public String GetOrganisationSymbol() {return this.Symbol;}
        public String GetOrganisationPhoneticName() {return this.PhoneticName;}
        public String GetOrganisationOfficeLocation() {return this.OfficeLocation;}



        public void SetOrganisationCompany(String Company){this.Company = Company;}
        public void SetOrganisationType(int Type){this.Type = Type;}
        public void SetOrganisationLabel(String Label){this.Label = Label;}
        public void SetOrganisationTitle(String Title) {this.Title = Title;}
        public void SetOrganisationDepartment(String Department) {this.Department = Department;}
        public void SetOrganisationJobDescription(String Job_Description) {this.Job_Description = Job_Description;}
        public void SetOrganisationSymbol(String Symbol) {this.Symbol = Symbol;}
        public void SetOrganisationPhoneticName(String PhoneticName) {this.PhoneticName = PhoneticName;}
        public void SetOrganisationOfficeLocation(String OfficeLocation) {this.OfficeLocation = OfficeLocation;}
    }

    /**
     * URL is a plain String that is never parsed or checked, so malformed or empty values pass
     * through unchanged.
     */
    class WebsiteColumn
    {
        String URL;
        int Type;
        String Label;

        public WebsiteColumn(String URL, int Type, String Label)
        {
            this.URL = URL;
            this.Type = Type;
            this.Label = Label;
        }

        public String GetWebsiteURL(){return this.URL;}
        public int GetWebsiteType(){return this.Type;}
        public String GetWebsiteLabel(){return this.Label;}

        public void SetWebsiteURL(String URL){this.URL = URL;}
        public void SetWebsiteType(int Type){this.Type = Type;}
        public void SetWebsiteLabel(String Label){this.Label = Label;}

    }

    /**
     * Has the same Data/Type/Label shape as PhoneColumn, with the nickname text held in Data.
     */
    class NicknameColumn
    {
        String Data;
        int Type;
        String Label;

        public NicknameColumn(String Data, int Type, String Label)
        {
            this.Data = Data;
            this.Type = Type;
            this.Label = Label;
        }

        public String GetNickNameData(){return this.Data;}
        public int GetNickNameType(){return this.Type;}
        public String GetNickNameLabel(){return this.Label;}

        public void SetNickNameData(String Data){this.Data = Data;}
        public void SetNickNameType(int Type){this.Type = Type;}
        public void SetNickNameLabel(String Label){this.Label = Label;}

    }

    /**
     * Identifies a group by two values, a numeric row id and a String source id, and has no Type
     * or Label. The two ids are stored independently, and nothing checks that they refer to the
     * same group. Its getters use Get and its setters use lowercase set.
     */
    class GroupMembership
    {
        /**
         * Because this is a long, it has no absent state. It holds exactly what the caller passed,
         * including 0, whereas the String id can be null.
         */
        long GroupRowID;
        String GroupSourceID;

        public GroupMembership(long GroupRowID, String GroupSourceID)
        {
            this.GroupRowID = GroupRowID;
            this.GroupSourceID = GroupSourceID;
        }

        public long GetGroupRowID(){return this.GroupRowID;}
        public String GetGroupSourceID(){return this.GroupSourceID;}

        public void setGroupRowID(long GroupRowID){this.GroupRowID = GroupRowID;}
        public void setGroupSourceID(String GroupSourceID){this.GroupSourceID = GroupSourceID;}
    }

    /**
     * Wraps a single String. Null and empty notes are both accepted and kept as given.
     */
    class NoteColumn
    {
        String note;

        public NoteColumn(String note)
        {
            this.note = note;
        }

        public String GetNote(){return this.note;}

        public void SetNote(String note){this.note = note;}

    }

    /**
     * Carries both Protocol and CustomProtocol as Strings. The class does not choose between them
     * or check that only one is set, so the caller decides which one applies.
     */
    class IMColumn
    {
        String Data;
        int Type;
        String Label;
        String Protocol;
        String CustomProtocol;

        /**
         * The order is Data, Type, Label, Protocol, CustomProtocol. Four of the five parameters
         * are Strings, so swapping Protocol and CustomProtocol compiles without any error.
         */
        public IMColumn(String Data, int Type, String Label, String Protocol, String CustomProtocol)
        {
            this.Data = Data;
            this.Type = Type;
            this.Label = Label;
            this.Protocol = Protocol;
            this.CustomProtocol = CustomProtocol;
        }

        public String GetIMData(){return this.Data;}
        public int GetIMType(){return this.Type;}
        public String GetIMLabel(){return this.Label;}
        public String GetIMProtocol(){return this.Protocol;}
        public String GetIMCustomProtocol(){return this.CustomProtocol;}

        public void SetIMData(String Data){this.Data = Data;}
        public void SetIMType(int Type){this.Type = Type;}
        public void SetIMLabel(String Label){this.Label = Label;}
        public void SetIMProtocol(String Protocol){this.Protocol=Protocol;}
        public void SetIMCustomProtocol(String CustomProtocol){this.CustomProtocol = CustomProtocol;}
    }

    /**
     * Name is plain text. Nothing here links it to another ContactDTO.
     */
    class RelationColumn
    {
        String Name;
        int Type;
        String Label;

        public RelationColumn(String Name, int Type, String Label)
        {
            this.Name = Name;
            this.Type = Type;
            this.Label = Label;
        }

        public String GetRelationName(){return this.Name;}
        public int GetRelationType(){return this.Type;}
        public String GetRelationLabel(){return this.Label;}

        public void SetRelationName(String Name){this.Name = Name;}
        public void SetRelationType(int Type){this.Type = Type;}
        public void SetRelationLabel(String Label){this.Label = Label;}
    }


    /**
     * Keeps the formatted address and its separate components side by side. Neither is derived
     * from the other, so setting Street or City leaves FormattedAddress unchanged, and a caller
     * that edits one must update the other.
     */
    class StructuredPostalColumn
    {
        String FormattedAddress;
        int Type;
        String Label;
        String Street;
        String PoBox;
        String NeighbourHood;
        String City;
        String Region;
        String PostCode;
        String Country;

        /**
         * Takes ten parameters, nine of them Strings, with the int Type second. For example,
         * passing Region before City stores each value in the other's field and raises no error.
         */
        public StructuredPostalColumn(String FormattedAddress, int Type, String Label, String Street, String PoBox, String NeighbourHood, String City, String Region, String PostCode, String Country)
        {
            this.FormattedAddress = FormattedAddress;
            this.Type = Type;
            this.Label = Label;
            this.Street = Street;
            this.PoBox = PoBox;
            this.NeighbourHood = NeighbourHood;
            this.City = City;
            this.Region = Region;
            this.PostCode = PostCode;
            this.Country = Country;
        }

        /**
         * Returns FormattedAddress, the whole address text, not any single component.
         */
        public String GetStructuredPostalAddress(){return this.FormattedAddress;}
        public int GetStructuredPostalType(){return this.Type;}
        public String GetStructuredPostalLabel(){return this.Label;}
        public String GetStructuredPostalStreet(){return this.Street;}
        public String GetStructuredPostalPoBox(){return this.PoBox;}
        public String GetStructuredPostalNeighbourHood(){return this.NeighbourHood;}
        public String GetStructuredPostalCity(){return this.City;}
        public String GetStructuredPostalRegion(){return this.Region;}
        public String GetStructuredPostalPostCode(){return this.PostCode;}
        public String GetStructuredPostalCountry(){return this.Country;}


        public void SetStructuredPostalAddress(String FormattedAddress){this.FormattedAddress = FormattedAddress;}
        public void SetStructuredPostalType(int Type){this.Type = Type;}
        public void SetStructuredPostalLabel(String Label){this.Label = Label;}
        public void SetStructuredPostalStreet(String Street){this.Street = Street;}
        public void SetStructuredPostalPoBox(String PoBox){this.PoBox = PoBox;}
        public void SetStructuredPostalNeighbourHood(String NeighbourHood){this.NeighbourHood = NeighbourHood;}
        public void SetStructuredPostalCity(String City){this.City = City;}
        public void SetStructuredPostalRegion(String Region){this.Region = Region;}
        public void SetStructuredPostalPostCode(String PostCode){this.PostCode = PostCode;}
        public void SetStructuredPostalCountry(String Country){this.Country = Country;}
    }

    /**
     * Start_date is kept as a String and never parsed, so any format, or an impossible date, is
     * stored and returned unchanged. As in EmailColumn, the fields are private and the accessors
     * use lowercase get/set.
     */
    class EventColumn
    {
        private String Start_date;
        private int Type;
        private String Label;

        public EventColumn(String Start_date, int Type, String Label)
        {
            this.Start_date = Start_date;
            this.Type = Type;
            this.Label = Label;
        }

        public String getEventStartDate() {
            return Start_date;
        }

        public int getEventType() {
            return Type;
        }

        public String getEventLabel() {
            return Label;
        }

        public void setEventStartDate(String Start_date){this.Start_date = Start_date;}
        public void setEventType(int Type){this.Type = Type;}
        public void setEventLabel(String Label){this.Label = Label;}
    }


    /**
     * Pairs an int file id with the photo held as a String. The class does not read, decode or
     * check either value and does not keep the two consistent with each other.
     */
    class PhotoColumn
    {
        /**
         * Because this is an int, it has no null state, and the only constructor always requires a
         * value for it.
         */
        int Photo_FileID;
        String Photo;

        public PhotoColumn(int Photo_FileID, String Photo)
        {
            this.Photo_FileID = Photo_FileID;
            this.Photo = Photo;
        }

        public int GetPhotoFileID(){return this.Photo_FileID;}
        public String GetPhoto(){return this.Photo;}

        public void SetPhotoFileID(int Photo_FileID){this.Photo_FileID = Photo_FileID;}
        public void SetPhoto(String Photo){this.Photo = Photo;}

    }


    /**
     * Has the same shape as PhoneColumn. The label getter is getSIPAddressLabel, with a lowercase
     * prefix, while its setter and the other accessors use Get/Set.
     */
    class SIPAddressColumn
    {
        String SipAddress;
        int Type;
        String Label;

        public SIPAddressColumn(String SipAddress, int Type, String Label)
        {
            this.SipAddress = SipAddress;
            this.Type = Type;
            this.Label = Label;
        }

        public String GetSIPAddress(){return this.SipAddress;}
        public int GetSIPAddressType(){return this.Type;}
        public String getSIPAddressLabel(){return this.Label;}

        public void SetSIPAddress(String SipAddress){this.SipAddress = SipAddress;}
        public void SetSIPAddressType(int Type){this.Type = Type;}
        public void SetSIPAddressLabel(String Label){this.Label = Label;}
    }


}
