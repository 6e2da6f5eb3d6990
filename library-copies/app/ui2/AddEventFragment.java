// Library lines cut from src/main/java/app/ui2/AddEventFragment.java showDatePicker (not built): material
// MaterialDatePicker.Builder.datePicker().setCalendarConstraints(..).setTitleText(..).build() and
// CalendarConstraints.Builder.build() as R8 inlined them (k_2 is DateValidatorPointForward, n0 the UTC clock).

        SingleDateSelector dateSelector = new SingleDateSelector();

        /**
         * The builder takes its a and b from the class fields f and g, and gets a validator built
         * with Long.MIN_VALUE in e. Calling a() then produces the constraints.
         */
        CalendarConstraints.Builder constraintsBuilder = new CalendarConstraints.Builder();
        constraintsBuilder.a = CalendarConstraints.Builder.f;
        constraintsBuilder.b = CalendarConstraints.Builder.g;
        constraintsBuilder.e = new k_2(Long.MIN_VALUE);
        CalendarConstraints constraints = constraintsBuilder.a();

        // Opens on the selected month, or on the current month when it lies within the range
        Month end = constraints.b;
        /**
         * The month the picker opens on is chosen only when constraints.d is still unset. The
         * range runs from a to b.
         */
        Month openAt = constraints.a;
        if (constraints.d == null) {
            Month month;
            // A selection inside the range is used as the opening month. Otherwise the current
            // month is used if it falls in range, and failing that the start month stays. For
            // example, with no selection and a current month past the end, the picker opens on the
            // start month.
            if (dateSelector.L().isEmpty() || (month = Month.g((Long) dateSelector.L().iterator()
                    .next())).compareTo(openAt) < 0 || month.compareTo(end) > 0) {
                month = new Month(n0.d());
                if (month.compareTo(openAt) >= 0 && month.compareTo(end) <= 0) {
                    openAt = month;
                }
            } else {
                openAt = month;
            }
            constraints.d = openAt;
        }

        /**
         * The arguments carry theme 0, the selector, the constraints and the hint_event_start
         * title resource. Every other text key gets 0 or null.
         */
        MaterialDatePicker datePicker = new MaterialDatePicker<>();
        Bundle bundle = new Bundle();
        bundle.putInt("OVERRIDE_THEME_RES_ID", 0);
        bundle.putParcelable("DATE_SELECTOR_KEY", dateSelector);
        bundle.putParcelable("CALENDAR_CONSTRAINTS_KEY", constraints);
        bundle.putParcelable("DAY_VIEW_DECORATOR_KEY", null);
        bundle.putInt("TITLE_TEXT_RES_ID_KEY", R.string.hint_event_start);
        bundle.putCharSequence("TITLE_TEXT_KEY", null);
        bundle.putInt("INPUT_MODE_KEY", 0);
        bundle.putInt("POSITIVE_BUTTON_TEXT_RES_ID_KEY", 0);
        bundle.putCharSequence("POSITIVE_BUTTON_TEXT_KEY", null);
        bundle.putInt("POSITIVE_BUTTON_CONTENT_DESCRIPTION_RES_ID_KEY", 0);
        bundle.putCharSequence("POSITIVE_BUTTON_CONTENT_DESCRIPTION_KEY", null);
        bundle.putInt("NEGATIVE_BUTTON_TEXT_RES_ID_KEY", 0);
        bundle.putCharSequence("NEGATIVE_BUTTON_TEXT_KEY", null);
        bundle.putInt("NEGATIVE_BUTTON_CONTENT_DESCRIPTION_RES_ID_KEY", 0);
        bundle.putCharSequence("NEGATIVE_BUTTON_CONTENT_DESCRIPTION_KEY", null);
        datePicker.a0(bundle);

        /**
         * The callback keeps this fragment and startDate, and is added to the picker's B0 list.
         */
        datePicker.B0.add(new DatePickerCallback(this, startDate));

